/*
 * A scroll listener that asks the subclass for the next page as the list nears its end. Subclasses
 * supply loadMoreItems, isLastPage and isLoading. A load is requested only when the list is not on
 * its last page and no load is already running. A staggered grid triggers only once the visible
 * range reaches the last item, while a linear layout triggers ten items early.
 */
package com.callerix.live.wallpaper.views;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract  class PaginationScrollListener extends RecyclerView.OnScrollListener {
    /**
     * This field only chooses the branch; the counts come from the RecyclerView's current layout
     * manager.
     */
    RecyclerView.LayoutManager layoutManager;

    public PaginationScrollListener(RecyclerView.LayoutManager layoutManager){
        this.layoutManager = layoutManager;
    }

    protected abstract void loadMoreItems();
    public abstract boolean isLastPage();
    public abstract boolean isLoading();
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            int visibleItemCount = staggeredGridLayoutManager.getChildCount();
            int totalItemCount = staggeredGridLayoutManager.getItemCount();
            // Only the first span's position is used. Example: 8 children from position 42 with 50
            // items gives 8 + 42 = 50 >= 50, so a load is requested.
            int firstVisibleItemPosition = staggeredGridLayoutManager.findFirstVisibleItemPositions(null)[0];

            if (!isLastPage()) {
                if (!isLoading()) {
                    if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount)
                            && firstVisibleItemPosition >= 0) {
                        loadMoreItems();
                    }
                }
            }
        }
        // This branch also covers GridLayoutManager, which extends LinearLayoutManager.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (linearLayoutManager != null) {
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

                if (!isLastPage()) {
                    if (!isLoading()) {
                        // Example: 6 visible from position 35 with 50 items gives 41 >= 40, so the
                        // load starts ten items before the end. The >= 0 check skips -1, which is
                        // returned when nothing is visible.
                        if ((visibleItemCount + firstVisibleItemPosition >= (totalItemCount-10))
                                && firstVisibleItemPosition >= 0) {
                            loadMoreItems();
                        }
                    }
                }
            }else {
                // With no layout manager there are no counts to compare, so any scroll event
                // requests a load.
                if (!isLastPage()) {
                    if (!isLoading()) {
                        loadMoreItems();
                    }
                }
            }
        }

    }
}
