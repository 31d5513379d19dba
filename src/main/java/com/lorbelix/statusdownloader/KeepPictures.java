/*
 * Fragment that lists the .jpg, .png and .jpeg files in the WhatsApp statuses folder in a
 * two-column grid spaced by DecorateDesign, with ImageKeeperAdapter handling each row's actions.
 * The folder is scanned once, when the view is created. A swipe to refresh only stops the spinner
 * and reloads nothing. When no image is found, the message view is shown in place of the list.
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

public class KeepPictures extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;

    private static final String WHATSAPP_STATUSES_PATH = "/storage/emulated/0/WhatsApp/Media/.Statuses";
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView messageMedia;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.keep_pictures, container, false);
        recyclerView = view.findViewById(R.id.image_recyclerview);
        swipeRefreshLayout = view.findViewById(R.id.swipe_optopictures);
        messageMedia = view.findViewById(R.id.ms);
        swipeRefreshLayout.setOnRefreshListener(this);
        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DecorateDesign(getResources().getDimensionPixelSize(R.dimen.photos_list_spacing),  2));
        ArrayList<File> imageFileArrayList = getListFiles(new File(WHATSAPP_STATUSES_PATH));

        // INVISIBLE rather than GONE, so the hidden view keeps its layout space.
        if (imageFileArrayList.size() > 0) {
            messageMedia.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            messageMedia.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
        ImageKeeperAdapter imageKeeperAdapter = new ImageKeeperAdapter(imageFileArrayList, getActivity());

        // The adapter is attached 100 ms after the view is returned, so the grid stays empty until
        // then.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.setAdapter(imageKeeperAdapter);

            }
        }, 100);
        return view;
    }

    /**
     * Returns the matching files in the order File.listFiles gives them. A missing or unreadable
     * folder makes listFiles return null, which yields an empty list. The suffix checks are
     * case-sensitive, so a name ending in ".JPG" is skipped.
     */
    static ArrayList<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<>();
        File[] files = parentDir.listFiles();

        if (files != null) {
            for (File file : files) {
                if ((file.getName().endsWith(".jpg") || file.getName().endsWith(".png") ||file.getName().endsWith(".jpeg")) && !inFiles.contains(file)) {
                    inFiles.add(file);
                }
            }
        }

        return inFiles;
    }

    @Override
    public void onRefresh() {
        // Stops the refresh indicator at once.
        swipeRefreshLayout.setRefreshing(false);
    }
}
