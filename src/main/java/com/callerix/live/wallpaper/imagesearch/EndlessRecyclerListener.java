/*
 * Implements infinite scrolling for a RecyclerView by asking for the next page when a downward
 * scroll brings the last visible item near the end of the list. Each onScrolled call reads the
 * item count and the last visible position from the layout manager. It then updates the page
 * counter, the previous item count and the loading flag, which are shared across calls. Subclasses
 * supply onLoadMore, and the layoutManager field must be assigned before the first scroll event.
 */
package com.callerix.live.wallpaper.imagesearch;

import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class EndlessRecyclerListener extends RecyclerView.OnScrollListener {

    /**
     * Page number last passed to onLoadMore; it returns to startingPageIndex when the adapter's
     * item count drops.
     */
    private int currentPage;
    private int startingPageIndex;

    /**
     * Item count seen when the last load finished; a later count above this ends the pending load.
     */
    private int previousTotalItemCount;
    /**
     * True from the moment onLoadMore is called until the item count grows, so only one request is
     * in flight at a time.
     */
    private boolean loading;
    /**
     * Number of items allowed between the last visible position and the end before the next page
     * is requested.
     */
    private int visibleThreshold;
    RecyclerView.LayoutManager layoutManager;

    /**
     * Returns the largest entry, taking the first element as the starting value so negative
     * positions are handled; for example {4, 9, 7} gives 9, and an empty array gives 0.
     */
    public int findMax(int[] lastPositions) {
        int max = 0;
        for (int i = 0; i < lastPositions.length; i++) {
            if (i == 0) {
                max = lastPositions[i];
            } else if (lastPositions[i] > max) {
                max = lastPositions[i];
            }
        }
        return max;
    }


    /**
     * Called when a new page is needed, with the advanced page number, the item count at that
     * moment and the list view.
     */
    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only downward scrolls can trigger a load; upward or purely horizontal scrolls leave all
        // state unchanged.
        if (dy > 0) {
            int totalItemCount = layoutManager.getItemCount();
            Log.e("", "onScrolled: " + totalItemCount);
            int lastVisibleItemPosition = 0;
            // Staggered grids report one last position per span, so the largest one is taken. A
            // layout manager of any other type leaves the position at 0.
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                int[] lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
                lastVisibleItemPosition = findMax(lastPositions);
            } else if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
            } else if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            }
            // A smaller count than before means the data was replaced or cleared, so paging starts
            // over; an empty list is marked as loading so nothing is requested until items arrive.
            if (totalItemCount < previousTotalItemCount) {
                this.currentPage = this.startingPageIndex;
                this.previousTotalItemCount = totalItemCount;
                if (totalItemCount == 0) {
                    this.loading = true;
                }
            }
            // Growth in the count means the requested page has arrived, so a new request is
            // allowed again.
            if (loading && (totalItemCount > previousTotalItemCount)) {
                loading = false;
                previousTotalItemCount = totalItemCount;
            }


            // With 20 items, a threshold of 5 and last visible position 14, the check is 14 + 5 >=
            // 19, so a load fires; loading then stays true until the count passes 20.
            if (!loading && (lastVisibleItemPosition + visibleThreshold) >= totalItemCount - 1) {
                // the page counter advances by one and the new value is the requested page
                currentPage++;
                onLoadMore(currentPage, totalItemCount, recyclerView);
                loading = true;
            }
        }
    }

}
