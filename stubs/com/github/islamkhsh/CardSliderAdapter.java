/*
 * Stand-in for the card slider library's com.github.islamkhsh.CardSliderAdapter (the library is not
 * served here): a RecyclerView adapter for CardSliderViewPager whose pages are bound in bindVH.
 */
package com.github.islamkhsh;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CardSliderAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** Binds the page at {@code position}. */
    public abstract void bindVH(VH holder, int position);

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        bindVH(holder, position);
    }
}
