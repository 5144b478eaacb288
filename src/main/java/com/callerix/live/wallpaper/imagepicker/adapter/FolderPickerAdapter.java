/*
 * RecyclerView adapter that shows one row per Folder, with the first image as thumbnail, the
 * folder name and the number of images in it. A tap on a row passes that folder to the
 * OnFolderClickListener given at construction. setFolders replaces the adapter's own copy of the
 * list and redraws every row.
 */
package com.callerix.live.wallpaper.imagepicker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.imagepicker.listener.OnFolderClickListener;
import com.callerix.live.wallpaper.imagepicker.model.Folder;
import com.callerix.live.wallpaper.imagepicker.model.Image;
import com.callerix.live.wallpaper.imagepicker.ui.common.BaseRecyclerViewAdapter;
import com.callerix.live.wallpaper.imagepicker.ui.imagepicker.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FolderPickerAdapter extends BaseRecyclerViewAdapter<FolderPickerAdapter.FolderViewHolder> {

    /**
     * Owned copy: setFolders copies elements into it, so later changes to the caller's list do not
     * show up until setFolders is called again.
     */
    private List folders = new ArrayList<>();

    public OnFolderClickListener folderClickListener;

    public FolderPickerAdapter(Context context, ImageLoader imageLoader,
                               OnFolderClickListener folderClickListener) {
        super(context, imageLoader);
        this.folderClickListener = folderClickListener;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        final Folder folder = (Folder) folders.get(position);
        // Reads element 0, so every folder passed in must hold at least one image.
        String imagePath = ((Image) folder.getImages().get(0)).getPath();
        getImageLoader().loadImage(imagePath, holder.thumbnail);
        holder.folderName.setText(folder.getFolderName());
        int imageCount = folder.getImages().size();
        // Appending an empty string turns the count into text; passing the int itself to setText
        // would be treated as a string resource id.
        holder.imageCount.setText(imageCount + "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // folder is captured per bind, so a recycled holder reports the folder from its
                // latest bind.
                folderClickListener.onFolderClick(folder);
            }
        });
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(getInflater().inflate(R.layout.l0, parent, false));
    }

    public void setFolders(List folders) {
        // A null argument keeps the current folders but still triggers a full redraw.
        if (folders != null) {
            this.folders.clear();
            this.folders.addAll(folders);
        }
        notifyDataSetChanged();
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public TextView folderName;
        public TextView imageCount;

        public FolderViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.C1);
            folderName = itemView.findViewById(R.id.Z6);
            imageCount = itemView.findViewById(R.id.a7);
        }
    }
}
