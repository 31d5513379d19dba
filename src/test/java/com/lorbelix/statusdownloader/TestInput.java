/*
 * Shared helpers for the screen tests. files() creates input under fixed storage paths and records
 * what it made, and remove() deletes that record and the save folder. screen() builds the main
 * activity and runs its looper, while item() and pick() reach into list rows and popup menus. made
 * is static, so every files() call must be followed by remove(), as the tests' @After methods do.
 */
package com.lorbelix.statusdownloader;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.StrictMode;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Input that tests make in the app's folders and remove after, and the steps they take on its screen. */
final class TestInput {
    /**
     * Holds the topmost folder that files() created and each file it wrote. Deleting that folder
     * recursively also removes every folder under it.
     */
    private static final List<File> made = new ArrayList<>();

    /** Makes the folder, with the folders above it that are missing, and a file for each name. */
    static void files(String folder, String... names) throws IOException {
        File top = new File(folder);
        // Climbs to the highest missing ancestor. For example, if /storage/emulated is missing,
        // top ends there, and recording it covers every folder mkdirs then creates. If the whole
        // path exists, nothing is recorded.
        while (!top.getParentFile().exists()) {
            top = top.getParentFile();
        }
        if (!top.exists()) {
            made.add(top);
        }
        new File(folder).mkdirs();
        for (String name : names) {
            File file = new File(folder, name);
            Files.write(file.toPath(), name.getBytes());
            made.add(file);
        }
    }

    /** Removes what files() made, and the folder that the download label saves into. */
    static void remove() {
        // The save folder's parent is added on every call, because files the app downloads are
        // never recorded by files().
        made.add(new File(ImageKeeperAdapter.DIRECTORY_TO_SAVE_MEDIA_NOW).getParentFile());
        for (File file : made) {
            delete(file);
        }
        made.clear();
    }

    private static void delete(File file) {
        // listFiles returns null for plain files and missing paths, which ends the recursion.
        File[] inner = file.listFiles();
        if (inner != null) {
            for (File each : inner) {
                delete(each);
            }
        }
        // This runs after the children are deleted, because File.delete fails on a folder that is
        // not empty.
        file.delete();
    }

    /**
     * Opens the main screen and runs its looper past the status pictures' delayed adapter. As a
     * device does for the manifest's target SDK, a file Uri that leaves the app throws.
     */
    static StatusKeeper screen() {
        // A hidden static method, so it is reached by reflection.
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
        StatusKeeper screen = Robolectric.buildActivity(StatusKeeper.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        return screen;
    }

    /** The view of one label or thumbnail in the row at position of a list. */
    static View item(Activity screen, int list, int position, int view) {
        RecyclerView grid = screen.findViewById(list);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and this
        // line then throws.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(view);
    }

    /** Taps anchor, picks item in the menu that it opens, and returns what that started. */
    static Intent pick(Activity screen, View anchor, int item) {
        anchor.performClick();
        // Only the latest popup is taken, so the click on anchor must have opened one.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly rather than by tapping the shown menu.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        // getNextStartedActivity consumes the intent it returns, and it gives null when nothing
        // was started, as happens for delete.
        return shadowOf(screen).getNextStartedActivity();
    }
}
