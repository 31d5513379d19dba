/*
 * Reuses the saved-images adapter for video files. Only the MIME type carried by its share and
 * preview intents changes.
 */
package com.lorbelix.statusdownloader;

import android.app.Activity;

import java.io.File;
import java.util.ArrayList;

/**
 * Adapter for saved videos: the saved images' adapter, with the video MIME type in its share and
 * preview intents.
 */
public class KeeperVideoRecycler extends KeeperImageRecyclerView {

    public KeeperVideoRecycler(ArrayList<File> listFiles, Activity fileActivity) {
        super(listFiles, fileActivity);
        mimeType = "video/*";
    }
}
