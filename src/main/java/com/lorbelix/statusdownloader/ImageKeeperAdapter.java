/*
 * Shows image files as a grid of thumbnails and lets the user copy, share, delete or open each
 * one. Each bound row loads its file with Glide. Its download label copies the file into a fixed
 * folder under external storage with copyFile, and tapping the thumbnail opens a popup menu whose
 * items act on the same file. The file list is the caller's own list, kept by reference, and
 * deleting shrinks it in place before the file on disk is removed.
 */
package com.lorbelix.statusdownloader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class ImageKeeperAdapter extends RecyclerView.Adapter<ImageKeeperAdapter.MyViewHolder> {

    PopupMenu popup;
    /**
     * Built once when the class loads. File names are appended to it directly, so it must keep its
     * trailing slash.
     */
    static String DIRECTORY_TO_SAVE_MEDIA_NOW = Environment.getExternalStorageDirectory().getAbsolutePath()+"/StatusKeeper/Status Pictures/";
    private ArrayList<File> listFiles;
    private Activity fileActivity;

    public class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView thumbnail;
        TextView download;


        public MyViewHolder(View view) {
            super(view);

            thumbnail = view.findViewById(R.id.image_thumbnail);
            download = view.findViewById(R.id.download_image);


        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_status,parent, false);
        return new MyViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // The click listeners below capture this File, so each action works on the file bound at
        // this time.
        final File currentFile = listFiles.get(position);
        Glide.with(fileActivity).
                load(currentFile.getAbsolutePath())
                .skipMemoryCache(false)
                .crossFade()
                .into(holder.thumbnail);
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The copy runs synchronously in the click handler. An IOException is only
                    // printed, and the toast shows only after a copy that succeeded.
                    copyFile(currentFile,new File(DIRECTORY_TO_SAVE_MEDIA_NOW+currentFile.getName()),fileActivity);
                    Toast.makeText(view.getContext(), "Image Downloading...", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu menu = new PopupMenu(fileActivity,holder.thumbnail);
                menu.inflate(R.menu.contex_menu);
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.share:
                                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                shareIntent.setType("image/*");
                                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(currentFile));
                                fileActivity.startActivity(Intent.createChooser(shareIntent, "Share Pic to "));
                                break;

                            case R.id.delete:
                                // Removes the entry from the shared list and tells the
                                // RecyclerView before touching the disk, so the row disappears
                                // even when the file is already gone; in that case the code only
                                // logs.
                                listFiles.remove(holder.getAdapterPosition());
                                notifyItemRemoved(holder.getAdapterPosition());
                                if (currentFile.exists()) {
                                    currentFile.delete();

                                } else {
                                    Log.i("No Exist", "");
                                }

                                break;

                            case R.id.cancel:
                                // Acts on the popup field, not on the local menu shown below, and
                                // does nothing while that field is null.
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
                                intent.setDataAndType(Uri.fromFile(currentFile), "image/*");
                                fileActivity.startActivity(intent);
                                break;
                        }
                        // Reports the item to PopupMenu as not handled.
                        return false;
                    }
                });
                menu.show();
            }
        });


    }

    @Override
    public int getItemCount() {
        return listFiles.size();
    }

    /**
     * Stores both references without copying them. The delete action removes entries from this
     * same list, and the activity is used for Glide, the popup and starting intents.
     */
    public ImageKeeperAdapter(ArrayList<File> listFiles, Activity fileActivity) {
        this.listFiles = listFiles;
        this.fileActivity = fileActivity;
    }

    /**
     * Copies sourceLocation to targetLocation through file channels. It first creates any missing
     * parent folders and the target file, then asks the media scanner to index the copy. An
     * existing target is overwritten, since FileOutputStream truncates it. If the source cannot be
     * opened, the IOException reaches the caller after the empty target has already been created.
     */
    public static void copyFile(File sourceLocation, File targetLocation, Activity activity)
            throws IOException {
        if (!targetLocation.getParentFile().exists()) {
            targetLocation.getParentFile().mkdirs();
        }
        if(!targetLocation.exists()){
            targetLocation.createNewFile();
        }
        FileChannel inChannel = null, outChannel = null;
        try {
            inChannel = new FileInputStream(sourceLocation).getChannel();
            outChannel = new FileOutputStream(targetLocation).getChannel();
            // Asks for inChannel.size() bytes, written from offset 0 of the target.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(targetLocation));
            // The scan broadcast is sent only after the transfer returns without throwing.
            activity.sendBroadcast(intent);
        } finally {
            // Both channels are closed whether or not the copy threw.
            if (inChannel != null) inChannel.close();
            if (outChannel != null) outChannel.close();
        }
    }
}
