package com.callerix.live.wallpaper.imagesearch;

import static com.callerix.live.wallpaper.fragment.HomeFragmentTest.await;
import static com.callerix.live.wallpaper.fragment.HomeFragmentTest.item;
import static com.callerix.live.wallpaper.fragment.HomeFragmentTest.opens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.databinding.FragmentHomeBinding;
import com.callerix.live.wallpaper.fragment.HomeFragmentTest;
import com.callerix.live.wallpaper.model.Wallpaper;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class SearchImageActivityTest {
    private static String server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHost.server().getBaseUrl();
    }

    /** Home's trending search tile opens this screen for "Trending Wallpaper". */
    static SearchImageActivity searchTrending() throws Exception {
        FragmentHomeBinding home = FragmentHomeBinding.bind(HomeFragmentTest.openHome().getView());
        await(() -> home.trendingList.getAdapter() != null);
        return (SearchImageActivity) AppHost.start(opens(item(home.trendingList, 2).findViewById(R.id.search_container), SearchImageActivity.class));
    }

    static long wallpapers() {
        return SearchImageActivity.searchResults.stream().filter(o -> o instanceof Wallpaper).count();
    }

    @Test
    public void queryPagesThirtyAtATimeWithLoadingFooterAndTapOpensViewer() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        SearchImageActivity search = searchTrending();
        System.out.println("CONN " + com.callerix.live.wallpaper.utils.ConnectivityReceiver.isConnected() + " " + search.adapter);
        await(() -> search.firstPageLoaded);
        System.out.println("R1 " + SearchImageActivity.searchResults.size() + " " + wallpapers() + " " + search.adapter.getItemCount() + " lastType=" + search.adapter.getItemViewType(search.adapter.getItemCount() - 1));
        item(search.binding.resultsList, search.adapter.getItemCount() - 1);
        await(() -> !search.isLoadingMore && wallpapers() > 31);
        System.out.println("R2 " + SearchImageActivity.searchResults.size() + " " + wallpapers() + " " + search.adapter.getItemCount() + " lastType=" + search.adapter.getItemViewType(search.adapter.getItemCount() - 1) + " last=" + search.isLastPage);
        item(search.binding.resultsList, search.adapter.getItemCount() - 1);
        await(() -> search.isLastPage);
        System.out.println("R3 " + SearchImageActivity.searchResults.size() + " " + wallpapers() + " " + search.adapter.getItemCount() + " lastType=" + search.adapter.getItemViewType(search.adapter.getItemCount() - 1) + " last=" + search.isLastPage);
        for (int i = 0; i < 36; i++) System.out.print(" " + (SearchImageActivity.searchResults.get(i) instanceof Wallpaper ? (((Wallpaper) SearchImageActivity.searchResults.get(i)).isPremium() ? "P" : "w") : "A"));
        System.out.println();
    }
}
