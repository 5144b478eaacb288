/*
 * Shows a list of titles with images and marks one row as selected with its own background and a
 * check icon. The starting selection is read from shared preferences under the language index key.
 * Tapping a row records its position and hands it to the listener. Each row takes its title from
 * titles and its image, loaded through Glide, from images at the same index.
 */
package com.callerix.live.wallpaper.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.ItemClickListener;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.bumptech.glide.Glide;

/**
 * Both arrays are indexed by adapter position, but the row count comes from titles alone, so
 * images needs at least as many entries.
 */
class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {
    String[] titles;
    int[] images;
    int selectedPosition = 0;
    Context context;
    ItemClickListener listener;

    /**
     * Only the stored field changes before the listener is told; rows show the new highlight when
     * they are next bound.
     */
    private void selectItem(int position, View view) {
        selectedPosition = position;
        listener.onItemClick(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final int pos = position;
        holder.titleView.setText(titles[position]);
        Glide.with(context).load(images[position]).into(holder.imageView);

        // Exactly one row, the one whose position equals selectedPosition, gets the check icon;
        // GONE on the other rows also removes the icon's space.
        if (position == selectedPosition) {
            holder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.o0));
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else
        {
            holder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.n0));
            holder.checkIcon.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(view -> selectItem(pos, view));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.E0, parent, false);
        return new ViewHolder(view);
    }

    static
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView checkIcon;

        TextView titleView;
        LinearLayout container;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.J2);
            checkIcon = view.findViewById(R.id.I1);
            titleView = view.findViewById(R.id.c9);
            container = view.findViewById(R.id.L3);
        }
    }

    public MainAdapter(String[] titles, int[] images, ItemClickListener listener, Context context) {
        this.images = images;
        this.titles = titles;
        this.context = context;
        this.listener = listener;
        // Falls back to row 0 when nothing is stored.
        selectedPosition = SharePrefUtils.getInt(Constants.languageIndexKey, 0);
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView never reuses
        // one row's holder for a different position.
        return position;
    }
}
