/*
 * Grid adapter for choosing images. Each cell loads a thumbnail, shows a type badge when
 * ImageHelper says so, and marks a selected image with a half-transparent overlay and a foreground
 * drawable. The selection is a separate list, matched by path when cells are drawn and by id when
 * entries are removed. Every change to it is reported to the optional OnImageSelectionListener. A
 * tap first asks OnImageClickListener whether it is allowed; a selected image is deselected
 * regardless of the answer, and an unselected one is selected only when allowed.
 */
package com.callerix.live.wallpaper.imagepicker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.imagepicker.helper.ImageHelper;
import com.callerix.live.wallpaper.imagepicker.listener.OnImageClickListener;
import com.callerix.live.wallpaper.imagepicker.listener.OnImageSelectionListener;
import com.callerix.live.wallpaper.imagepicker.model.Image;
import com.callerix.live.wallpaper.imagepicker.ui.common.BaseRecyclerViewAdapter;
import com.callerix.live.wallpaper.imagepicker.ui.imagepicker.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImagePickerAdapter extends BaseRecyclerViewAdapter<ImagePickerAdapter.ImageViewHolder> {

    private List images = new ArrayList<>();

    /**
     * Seeded from the constructor argument. getSelectedImages returns this same list, so callers
     * see it and can change it directly.
     */
    private List selectedImages = new ArrayList<>();

    public OnImageClickListener imageClickListener;
    private OnImageSelectionListener selectionListener;

    public ImagePickerAdapter(Context context, ImageLoader imageLoader, List selected,
                              OnImageClickListener imageClickListener) {
        super(context, imageLoader);
        this.imageClickListener = imageClickListener;
        if (selected != null && !selected.isEmpty()) {
            selectedImages.addAll(selected);
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        Image image = (Image) images.get(position);
        // Computed once per bind and captured by the listener. notifyItemChanged after a toggle
        // rebinds the cell, so the next tap sees the new state.
        final boolean selected = isSelected(image);
        getImageLoader().loadImage(image.getPath(), holder.thumbnail);
        holder.typeBadge.setVisibility(ImageHelper.hasTypeBadge(image) ? View.VISIBLE : View.GONE);
        // Both states are set on every bind because holders are recycled: 0.5 dims a selected
        // cell, and 0 hides the overlay.
        holder.selectedOverlay.setAlpha(selected ? 0.5f : 0f);
        holder.container.setForeground(
                selected ? ContextCompat.getDrawable(getContext(), R.drawable.e0) : null);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets the holder's current adapter position, while the select and
                // deselect calls below use the position captured at bind.
                boolean clickAllowed = imageClickListener.onImageClick(
                        view, holder.getAdapterPosition(), selected);
                // Deselecting never needs the listener's approval; only adding a new selection
                // does.
                if (selected) {
                    deselectImage(image, position);
                } else if (clickAllowed) {
                    selectImage(image, position);
                }
            }
        });
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(getInflater().inflate(R.layout.m0, parent, false));
    }


    private boolean isSelected(Image image) {
        // Linear scan by path, so two Image objects with equal paths count as the same image. The
        // cost grows with the size of the selection on every bind.
        for (Image selectedImage : (List<Image>) selectedImages) {
            if (selectedImage.getPath().equals(image.getPath())) {
                return true;
            }
        }
        return false;
    }

    public void clearSelection() {
        selectedImages.clear();
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    public void removeSelectedImage(Image image) {
        // currentIndex ends at the removed entry's index in selectedImages; for example, removing
        // B from [A, B, C] gives 1. With no match it ends at the list size. The full
        // notifyDataSetChanged that follows redraws every cell anyway.
        int currentIndex = 0;
        for (Iterator iterator = selectedImages.iterator(); iterator.hasNext(); ) {
            Image selectedImage = (Image) iterator.next();
            if (selectedImage.getId() == image.getId()) {
                iterator.remove();
                break;
            }
            currentIndex++;
        }
        notifyItemChanged(currentIndex);
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    public void selectImage(Image image, int position) {
        // Appends without a duplicate check; the tap handler only reaches this for an image that
        // isSelected did not find.
        selectedImages.add(image);
        //设置选中效果
        notifyItemChanged(position);
        notifySelectionChanged();
    }

    public void deselectImage(Image image, int position) {
        // Removes only the first entry with a matching id.
        for (Iterator iterator = selectedImages.iterator(); iterator.hasNext(); ) {
            Image selectedImage = (Image) iterator.next();
            if (selectedImage.getId() == image.getId()) {
                iterator.remove();
                break;
            }
        }
        notifyItemChanged(position);
        notifySelectionChanged();
    }

    private void notifySelectionChanged() {
        if (selectionListener != null) {
            // Passes the live list, not a copy, so the listener also sees any later changes to it.
            selectionListener.onSelectionUpdate(selectedImages);
        }
    }

    public void setImages(List images) {
        // A null argument keeps the current images but still redraws all cells.
        if (images != null) {
            this.images.clear();
            this.images.addAll(images);
        }
        notifyDataSetChanged();
    }

    public List getSelectedImages() {
        return selectedImages;
    }

    public void selectImages(List images) {
        // Only the listener is told. Cells are not redrawn and duplicates are not checked, so
        // callers must refresh the grid themselves if needed.
        selectedImages.addAll(images);
        notifySelectionChanged();
    }

    public void setSelectionListener(OnImageSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public FrameLayout container;
        public View selectedOverlay;
        public View typeBadge;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // The item layout's root view must be a FrameLayout, or this cast throws
            // ClassCastException.
            container = (FrameLayout) itemView;
            thumbnail = itemView.findViewById(R.id.D1);
            selectedOverlay = itemView.findViewById(R.id.m9);
            typeBadge = itemView.findViewById(R.id.d1);
        }
    }
}
