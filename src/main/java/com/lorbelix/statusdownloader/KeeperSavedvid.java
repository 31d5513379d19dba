/*
 * Fragment that lists .mp4 and .gif files from the saved-videos folder in a two-column grid spaced
 * by DecorateDesign and bound to a KeeperVideoRecycler. The folder is read once, when the view is
 * created, and pulling to refresh only stops the spinner. After the adapter is set, a broadcast is
 * sent whose action string is the folder path.
 */
package com.lorbelix.statusdownloader;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;

public class KeeperSavedvid extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    RecyclerView recyclerView;
    TextView noVideoMessage;
    RecyclerView.LayoutManager layoutManager;
    private static final String SAVED_VIDEOS_PATH = "/storage/emulated/0/StatusKeeper/Status Videos/";
    private SwipeRefreshLayout swipeRefreshLayout;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.keeper_savedvid, container, false);
        recyclerView = view.findViewById(R.id.Save_video_recylcer);
        noVideoMessage = view.findViewById(R.id.no_video_save);
        swipeRefreshLayout = view.findViewById(R.id.swipe_optosavevid);
        swipeRefreshLayout.setOnRefreshListener(this);
        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new DecorateDesign(getResources().getDimensionPixelSize(R.dimen.photos_list_spacing),  2));
        // A missing folder gives an empty list, which shows the no-video message below.
        ArrayList<File> videoFileArrayList = getListFiles(new File(SAVED_VIDEOS_PATH));

        if (videoFileArrayList.size() > 0) {
            noVideoMessage.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            noVideoMessage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
        KeeperVideoRecycler keeperVideoRecycler = new KeeperVideoRecycler(videoFileArrayList, getActivity());
        // Unlike the pictures fragment, this one attaches the adapter at once.
        recyclerView.setAdapter(keeperVideoRecycler);



        // The action of this intent is the folder path itself, with a boolean extra "enabled" set
        // to true. Only receivers registered for that exact string get it.
        Intent broadcastIntent = new Intent("/storage/emulated/0/StatusKeeper/Status Videos/");
        broadcastIntent.putExtra("enabled",true);
        getActivity().sendBroadcast(broadcastIntent);


        return view;
    }

    /**
     * Works like KeepPictures.getListFiles but keeps case-sensitive .mp4 and .gif suffixes. A null
     * listing yields an empty list.
     */
    private ArrayList<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<>();
        File[] files = parentDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if ((file.getName().endsWith(".mp4")|| file.getName().endsWith(".gif"))  && !inFiles.contains(file)) {
                    inFiles.add(file);
                }
            }
        }
        return inFiles;
    }
    @Override
    public void onRefresh() {
        // Stops the indicator without rescanning the folder.
        swipeRefreshLayout.setRefreshing(false);
    }

}
