/*
 * Robolectric test that follows Home's category "see all" link into the category screen, then from
 * one of its rows into image search. It reuses HomeFragmentTest's helpers to open Home, wait, and
 * capture the started intents.
 */
package com.callerix.live.wallpaper.activity;

import static com.callerix.live.wallpaper.fragment.HomeFragmentTest.await;
import static com.callerix.live.wallpaper.fragment.HomeFragmentTest.item;
import static com.callerix.live.wallpaper.fragment.HomeFragmentTest.opens;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.databinding.FragmentHomeBinding;
import com.callerix.live.wallpaper.fragment.HomeFragmentTest;
import com.callerix.live.wallpaper.imagesearch.SearchImageActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class WallpaperCategoryActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    @Test
    public void showsTheListFromHomeAndACategoryOpensItsSearch() throws Exception {
        FragmentHomeBinding home = FragmentHomeBinding.bind(HomeFragmentTest.openHome().getView());
        await(() -> home.categoryList.getAdapter() != null);
        // opens consumes the intent that Home starts, and starting that same intent here builds
        // the category screen with its extras.
        WallpaperCategoryActivity screen = (WallpaperCategoryActivity) AppHost.start(opens(home.labelText2, WallpaperCategoryActivity.class));

        // Three categories arrive. The row at 1 searches Abstract with key abstract and list id 2;
        // getIntExtra's default of 0 would show that the id was missing.
        assertEquals(3, screen.binding.recyclerView.getAdapter().getItemCount());
        assertEquals("Trending Wallpaper", ((TextView) item(screen.binding.recyclerView, 2).findViewById(R.id.title_text)).getText().toString());
        Intent search = opens(item(screen.binding.recyclerView, 1), SearchImageActivity.class);
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        assertEquals("Abstract", search.getStringExtra("query"));
        assertEquals("abstract", search.getStringExtra("search_key"));
        assertEquals(2, search.getIntExtra("categorylist_id", 0));
    }
}
