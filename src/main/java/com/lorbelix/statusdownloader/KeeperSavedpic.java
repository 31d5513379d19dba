/*
 * Builds the saved-pictures panel once, when the fragment's view is created. It inflates the
 * layout, sets up a two-column spaced grid, reads the save folder's file list and hands that list
 * to the image adapter. The list is read only in onCreateView, so a picture saved later appears
 * only when the view is created again.
 */
package com.lorbelix.statusdownloader;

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

/**
 * Lists the saved .jpg, .png and .jpeg files, from the folder that the status pictures' download
 * label saves into, in a 2-column grid.
 */
public class KeeperSavedpic extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    RecyclerView recyclerView;
    TextView noPicMessage;
    RecyclerView.LayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.keeper_savedpic, container, false);
        recyclerView = view.findViewById(R.id.Save_pic_recycler);
        noPicMessage = view.findViewById(R.id.no_pic_save);
        swipeRefreshLayout = view.findViewById(R.id.swipe_optosavepic);
        swipeRefreshLayout.setOnRefreshListener(this);
        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // The 2 given to the decoration must match the layout manager's span count, so that the
        // spacing is split per column.
        recyclerView.addItemDecoration(new DecorateDesign(getResources().getDimensionPixelSize(R.dimen.photos_list_spacing),  2));
        // This is the only place the folder is read. Nothing in the class reads it again.
        ArrayList<File> imageFileArrayList = KeepPictures.getListFiles(new File(ImageKeeperAdapter.DIRECTORY_TO_SAVE_MEDIA_NOW));

        // An empty list shows the message and hides the grid. INVISIBLE keeps the layout space.
        if (imageFileArrayList.size() > 0) {
            noPicMessage.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            noPicMessage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
        // The adapter is set in both branches, so even an empty grid has one.
        recyclerView.setAdapter(new KeeperImageRecyclerView(imageFileArrayList, getActivity()));
        return view;
    }

    @Override
    public void onRefresh() {
        // Only stops the spinner. The list is not reloaded.
        swipeRefreshLayout.setRefreshing(false);
    }
}
