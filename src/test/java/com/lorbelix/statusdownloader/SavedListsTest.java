/*
 * Checks the two saved lists end to end. A picture downloaded from the status grid shows in the
 * saved-pictures list once the screen is built again, and it opens as an image. The saved-videos
 * list keeps only some of the files in its folder, broadcasts that folder, and shares and previews
 * its items as video. TestInput makes the input files and removes them after each test.
 */
package com.lorbelix.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SavedListsTest {
    /**
     * The folder the saved-videos list reads. Files are written straight into it rather than
     * downloaded.
     */
    static final String VIDEOS = "/storage/emulated/0/StatusKeeper/Status Videos/";

    @After
    public void removeInput() {
        TestInput.remove();
    }

    @Test
    public void downloadedPictureShowsInTheSavedListAndOpensInTheViewer() throws IOException {
        TestInput.files(StatusPicturesTest.STATUSES, "a.jpg");
        StatusKeeper screen = TestInput.screen();
        // The click copies a.jpg from the statuses folder into the save folder.
        TestInput.item(screen, R.id.image_recyclerview, 0, R.id.download_image).performClick();

        // A second screen is needed because the saved list is read only when its view is created.
        screen = TestInput.screen();
        RecyclerView saved = screen.findViewById(R.id.Save_pic_recycler);
        assertEquals(1, saved.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.no_pic_save).getVisibility());
        TestInput.item(screen, R.id.Save_pic_recycler, 0, R.id.save_image_thumbnail).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals(Uri.fromFile(new File(ImageKeeperAdapter.DIRECTORY_TO_SAVE_MEDIA_NOW, "a.jpg")), view.getData());
    }

    @Test
    public void savedVideosListOnlyVideosAndAnnounceTheFolder() throws IOException {
        // Mixed extensions and letter cases. The list must keep exactly two of the four files.
        TestInput.files(VIDEOS, "a.mp4", "b.gif", "c.jpg", "d.MP4");
        StatusKeeper screen = TestInput.screen();
        RecyclerView videos = screen.findViewById(R.id.Save_video_recylcer);
        assertEquals(2, videos.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.no_video_save).getVisibility());
        // The wanted broadcast uses the folder path itself as its action and has an enabled extra
        // set to true.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(intent -> VIDEOS.equals(intent.getAction())
                && intent.getBooleanExtra("enabled", false)));
    }

    @Test
    public void savedVideoMenuSharesAndPreviewsAsVideo() throws IOException {
        TestInput.files(VIDEOS, "a.mp4");
        StatusKeeper screen = TestInput.screen();
        View label = TestInput.item(screen, R.id.Save_video_recylcer, 0, R.id.save_download_image);
        // The share intent is wrapped in the intent that pick returns, and it must carry the plain
        // file Uri of a.mp4.
        Intent share = TestInput.pick(screen, label, R.id.share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        assertEquals(Uri.fromFile(new File(VIDEOS, "a.mp4")), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The same label opens the menu a second time, this time for the preview.
        Intent preview = TestInput.pick(screen, label, R.id.preview);
        assertEquals(Intent.ACTION_VIEW, preview.getAction());
        assertEquals("video/*", preview.getType());
    }
}
