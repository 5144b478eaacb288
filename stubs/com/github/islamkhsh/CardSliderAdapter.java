/*
 * Stand-in for the card slider library's com.github.islamkhsh.CardSliderAdapter (the library is not
 * served here): a RecyclerView adapter for CardSliderViewPager whose pages are bound in bindVH.
 * Each card fills its page, whatever the size its layout asks for (androidx ViewPager2 requires it).
 */
package com.github.islamkhsh;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CardSliderAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** Binds the page at {@code position}. */
    public abstract void bindVH(VH holder, int position);

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        bindVH(holder, position);
    }
}
