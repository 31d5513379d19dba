/*
 * Shows saved image files as thumbnails, each with a view label. Tapping the thumbnail opens the
 * file in an outside viewer at once. Tapping the label opens a popup menu, anchored on the
 * thumbnail, to share, delete, cancel or preview the file. Share and preview both use mimeType as
 * the intent type, and delete shrinks the list passed in, in place. Glide loads every thumbnail
 * from the file's absolute path, using the activity given to the constructor.
 */
package com.lorbelix.statusdownloader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class KeeperImageRecyclerView extends RecyclerView.Adapter<KeeperImageRecyclerView.MyViewHolder> {

    PopupMenu popup;
    /** The type that share and preview give the file; the video adapter sets its own. */
    String mimeType = "image/*";
    private ArrayList<File> listFiles;
    private Activity fileActivity;

    public class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView thumbnail;
        TextView viewPic;


        public MyViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.save_image_thumbnail);
            viewPic = itemView.findViewById(R.id.save_download_image);


        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_image_view,parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // Captured by the listeners below, so each action applies to the file bound at this time.
        final File currentFile = listFiles.get(position);
        Glide.with(fileActivity).
                load(currentFile.getAbsolutePath())
                .skipMemoryCache(false)
                .crossFade()
                .into(holder.thumbnail);

        holder.viewPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Anchored on the thumbnail even though the label is what was tapped, so the menu
                // appears at the image.
                PopupMenu menu = new PopupMenu(fileActivity,holder.thumbnail);
                menu.inflate(R.menu.contex_menu);
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.share:
                                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                shareIntent.setType(mimeType);
                                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(currentFile));
                                fileActivity.startActivity(Intent.createChooser(shareIntent, "Share Pic to "));
                                break;

                            case R.id.delete:
                                // Drops the entry from the shared list and notifies the
                                // RecyclerView first, then deletes the file. A file that is
                                // already gone only produces a log line.
                                listFiles.remove(holder.getAdapterPosition());
                                notifyItemRemoved(holder.getAdapterPosition());

                                if (currentFile.exists()) {
                                    currentFile.delete();

                                } else {
                                    Log.i("No Exist", "");
                                }

                                break;

                            case R.id.cancel:
                                // Only the popup field is dismissed, and only when it is non-null;
                                // the menu shown here is a separate local.
                                if (popup != null) {
                                    popup.dismiss();
                                }
                                break;

                            case R.id.preview:
                                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                StrictMode.setVmPolicy(builder.build());
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.fromFile(currentFile));
                                // setDataAndType replaces the data set on the line before and adds
                                // mimeType, which lets the system pick a viewer app.
                                intent.setDataAndType(Uri.fromFile(currentFile), mimeType);
                                fileActivity.startActivity(intent);
                                break;
                        }
                        return false;
                    }
                });
                menu.show();
            }
        });

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same empty VM policy as in the menu is set again here, because this path
                // opens the viewer without going through the menu.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.fromFile(currentFile));
                intent.setDataAndType(Uri.fromFile(currentFile), mimeType);
                fileActivity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listFiles.size();
    }

    /**
     * Keeps the caller's list and activity by reference.
     */
    public KeeperImageRecyclerView(ArrayList<File> listFiles, Activity fileActivity) {
        this.listFiles = listFiles;
        this.fileActivity = fileActivity;
    }
}
