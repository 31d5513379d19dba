/*
 * Checks the status-pictures grid. It lists only some files, shows empty messages, copies a
 * picture to the save folder through the download label, and shares, previews and deletes through
 * the thumbnail menu. It also calls copyFile directly to check overwriting and a missing source.
 */
package com.lorbelix.statusdownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatusPicturesTest {
    /**
     * The folder the status grid reads. TestInput.files creates it and remove() deletes it after
     * each test.
     */
    static final String STATUSES = "/storage/emulated/0/WhatsApp/Media/.Statuses";

    @After
    public void removeInput() {
        TestInput.remove();
    }

    @Test
    public void gridListsOnlyThePictures() throws IOException {
        // Five files of mixed extension and letter case, of which exactly three must be listed.
        TestInput.files(STATUSES, "a.jpg", "b.png", "c.jpeg", "d.JPG", "e.mp4");
        StatusKeeper screen = TestInput.screen();
        RecyclerView grid = screen.findViewById(R.id.image_recyclerview);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, grid.getVisibility());
        // When the grid has items the message is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.ms).getVisibility());
    }

    @Test
    public void emptyFoldersShowTheirMessages() throws IOException {
        // Only a video exists and no saved folder was made, so all three lists are empty.
        TestInput.files(STATUSES, "e.mp4");
        StatusKeeper screen = TestInput.screen();
        int[][] lists = {{R.id.image_recyclerview, R.id.ms}, {R.id.Save_pic_recycler, R.id.no_pic_save},
                {R.id.Save_video_recylcer, R.id.no_video_save}};
        for (int[] list : lists) {
            assertEquals(View.INVISIBLE, screen.findViewById(list[0]).getVisibility());
            assertEquals(View.VISIBLE, screen.findViewById(list[1]).getVisibility());
        }
    }

    @Test
    public void downloadLabelSavesACopyAndSaysSoOnlyWhenItDid() throws IOException {
        TestInput.files(STATUSES, "a.jpg");
        File saved = new File(ImageKeeperAdapter.DIRECTORY_TO_SAVE_MEDIA_NOW, "a.jpg");
        // The save folder must not exist yet, so the click itself has to create it.
        assertFalse(saved.getParentFile().exists());
        StatusKeeper screen = TestInput.screen();
        TestInput.item(screen, R.id.image_recyclerview, 0, R.id.download_image).performClick();
        // TestInput.files writes each name as the file's content, so the copy must hold the bytes
        // of "a.jpg".
        assertArrayEquals("a.jpg".getBytes(), Files.readAllBytes(saved.toPath()));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast must be a media scan of the newly saved file.
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
        assertEquals("Image Downloading...", ShadowToast.getTextOfLatestToast());

        // With the source gone the second copy fails, and it must show no new toast.
        new File(STATUSES, "a.jpg").delete();
        int shown = ShadowToast.shownToastCount();
        TestInput.item(screen, R.id.image_recyclerview, 0, R.id.download_image).performClick();
        assertEquals("a failed copy was shown as downloading", shown, ShadowToast.shownToastCount());
    }

    @Test
    public void thumbnailMenuSharesPreviewsAndDeletes() throws IOException {
        TestInput.files(STATUSES, "a.jpg", "b.jpg");
        StatusKeeper screen = TestInput.screen();
        View thumbnail = TestInput.item(screen, R.id.image_recyclerview, 0, R.id.image_thumbnail);

        // Sharing goes through a chooser whose wrapped intent is ACTION_SEND.
        Intent chooser = TestInput.pick(screen, thumbnail, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);

        Intent preview = TestInput.pick(screen, thumbnail, R.id.preview);
        assertEquals(Intent.ACTION_VIEW, preview.getAction());
        // Preview and share must point at the same Uri.
        assertEquals(file, preview.getData());
        assertEquals("image/*", preview.getType());

        // Delete starts no activity. It only removes the row and the file.
        assertNull(TestInput.pick(screen, thumbnail, R.id.delete));
        RecyclerView grid = screen.findViewById(R.id.image_recyclerview);
        assertEquals(1, grid.getAdapter().getItemCount());
        // The Uri's path is read as a filesystem path to check that the file itself is gone.
        assertFalse(new File(file.getPath()).exists());
    }

    @Test
    public void deleteOfAFileAlreadyGoneStillRemovesTheRow() throws IOException {
        TestInput.files(STATUSES, "a.jpg");
        StatusKeeper screen = TestInput.screen();
        // The file is removed after the grid has listed it, so the adapter still holds the row.
        new File(STATUSES, "a.jpg").delete();
        TestInput.pick(screen, TestInput.item(screen, R.id.image_recyclerview, 0, R.id.image_thumbnail), R.id.delete);
        RecyclerView grid = screen.findViewById(R.id.image_recyclerview);
        // The row goes even though there was no file left to delete.
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void copyFileRewritesTheTargetAndPassesOnAMissingSource() throws IOException {
        // Built but not set up, because the activity is only passed on to copyFile.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        File folder = Files.createTempDirectory("copy").toFile();
        File source = new File(folder, "source.jpg");
        File target = new File(folder, "target.jpg");
        Files.write(source.toPath(), "new".getBytes());
        // The target starts longer than the source, so a copy that did not truncate would leave
        // trailing bytes and fail the next check.
        Files.write(target.toPath(), "older and longer".getBytes());
        ImageKeeperAdapter.copyFile(source, target, activity);
        assertArrayEquals("new".getBytes(), Files.readAllBytes(target.toPath()));
        try {
            // A missing source must make copyFile throw IOException rather than return quietly.
            ImageKeeperAdapter.copyFile(new File(folder, "missing.jpg"), target, activity);
            fail("a missing source was copied");
        } catch (IOException expected) {
            // passed on to the caller
        }
    }
}
