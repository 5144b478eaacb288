/*
 * Shows image search results in an AdapterView grid. Each row inflates a cell layout and has Glide
 * load the item's thumbnail URL, hiding the cell's progress bar once the load succeeds or fails.
 */
package com.callerix.live.wallpaper.imagesearch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.callerix.live.wallpaper.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageGridAdapter extends ArrayAdapter {
    /**
     * Reuses the recycled row when one is given and inflates a new one only when convertView is
     * null. In both cases the views are looked up again and a new Glide load is started for the
     * current position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //View to be returned
        View imageItemView = convertView;
        if (null == convertView) {
            imageItemView = LayoutInflater.from(getContext()).inflate(R.layout.item_image_grid, parent, false);
        }

        final ProgressBar progressBar = (ProgressBar) imageItemView.findViewById(R.id.image_progress);
        final ImageView imageView = (ImageView) imageItemView.findViewById(R.id.image_view);
        // The adapter's items must be ImageModel instances; any other type makes this cast throw.
        ImageModel item = (ImageModel) getItem(position);
        String url = item.getTu();

        Glide.with(getContext())
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    // Returning false from both callbacks lets Glide go on with its usual
                    // handling, so only the progress bar is changed here.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                        progressBar.setVisibility(View.INVISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        progressBar.setVisibility(View.INVISIBLE);
                        return false;
                    }
                })
                .into(imageView);

        return imageItemView;
    }

    /**
     * Passes 0 as the layout resource because getView inflates its own layout and never uses the
     * ArrayAdapter default.
     */
    protected ImageGridAdapter(Context context) {
        super(context, 0);
    }

}
