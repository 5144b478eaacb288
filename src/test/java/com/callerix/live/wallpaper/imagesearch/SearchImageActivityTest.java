/*
 * Tests the image search screen opened from the home screen's trending tile, against the server
 * whose base URL is kept in server. The helpers open that screen, filter SearchImageActivity's
 * static searchResults down to real wallpapers, and read the adapter's last view type, which shows
 * whether the loading footer is still present. The tests cover paging of 30 results at a time up
 * to 35, the one-in-six premium pattern and its dialog, recent searches and typed suggestions, an
 * empty result, and image loading in ImageGridAdapter. searchResults is static, so each test reads
 * whatever the latest search put in it.
 */
package com.callerix.live.wallpaper.imagesearch;

import static com.callerix.live.wallpaper.fragment.HomeFragmentTest.await;
import static com.callerix.live.wallpaper.fragment.HomeFragmentTest.item;
import static com.callerix.live.wallpaper.fragment.HomeFragmentTest.opens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.appcompat.widget.SearchView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.activity.SimpleWallpaperViewActivity;
import com.callerix.live.wallpaper.databinding.FragmentHomeBinding;
import com.callerix.live.wallpaper.fragment.HomeFragmentTest;
import com.callerix.live.wallpaper.model.Wallpaper;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.CustomSearchView;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class SearchImageActivityTest {
    /**
     * Base URL of the server; the concatenations with image paths and the URL replacement below
     * rely on its trailing slash.
     */
    private static String server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHost.server().getBaseUrl();
    }

    /** Home's trending search tile opens this screen for "Trending Wallpaper". */
    static SearchImageActivity searchTrending() throws Exception {
        // Home's trending list gets its adapter asynchronously, so the test waits before taking
        // item 2, whose search_container click must open SearchImageActivity.
        FragmentHomeBinding home = FragmentHomeBinding.bind(HomeFragmentTest.openHome().getView());
        await(() -> home.trendingList.getAdapter() != null);
        return (SearchImageActivity) AppHost.start(opens(item(home.trendingList, 2).findViewById(R.id.search_container), SearchImageActivity.class));
    }

    /** The wallpapers listed, less the ad row and the loading footer (an empty Wallpaper). */
    static List<Wallpaper> results() {
        List<Wallpaper> list = new ArrayList<>();
        // searchResults mixes Wallpaper entries with other objects; any non-Wallpaper row and any
        // Wallpaper without an image are skipped.
        for (Object o : SearchImageActivity.searchResults) {
            if (o instanceof Wallpaper && ((Wallpaper) o).getImage() != null) list.add((Wallpaper) o);
        }
        return list;
    }

    static int lastViewType(SearchImageActivity search) {
        // The tests read view type 2 as the loading footer and 1 as an ordinary wallpaper tile.
        return search.adapter.getItemViewType(search.adapter.getItemCount() - 1);
    }

    @Test
    public void queryPagesThirtyAtATimeWithLoadingFooterAndTapOpensViewer() throws Exception {
        SearchImageActivity search = searchTrending();
        await(() -> search.firstPageLoaded);
        // First page: 30 wallpapers, the footer appended, and the no-results panel hidden.
        assertEquals(30, results().size());
        assertEquals(2, lastViewType(search)); // the loading footer
        assertEquals(View.GONE, search.binding.noResultsLayout.getVisibility());

        item(search.binding.resultsList, search.adapter.getItemCount() - 1); // scrolled to the end: next pages
        await(() -> search.isLastPage);
        assertEquals(35, results().size());
        assertEquals(36, SearchImageActivity.searchResults.size()); // and the ad row: no footer left behind
        assertEquals(1, lastViewType(search));

        // A non-premium wallpaper is chosen because tapping a premium one shows a dialog instead;
        // the expected URL is the server base followed by the wallpaper's relative image path.
        int plain = SearchImageActivity.searchResults.indexOf(results().stream().filter(w -> !w.isPremium()).findFirst().get());
        Intent view = opens(item(search.binding.resultsList, plain).findViewById(R.id.wallpaper_image), SimpleWallpaperViewActivity.class);
        assertEquals(server + ((Wallpaper) SearchImageActivity.searchResults.get(plain)).getImage(), view.getStringExtra(Constants.WALLPAPER_URL));
    }

    @Test
    public void oneWallpaperInEverySixIsPremiumAndTapShowsTheGate() throws Exception {
        SearchImageActivity search = searchTrending();
        await(() -> search.firstPageLoaded);
        List<Wallpaper> page = results();
        // The 30 results are checked in five blocks of six (positions 0-5, 6-11, up to 24-29),
        // each holding exactly one premium wallpaper.
        for (int block = 0; block < 30; block += 6) {
            assertEquals(1, page.subList(block, block + 6).stream().filter(Wallpaper::isPremium).count());
        }
        // indexOf maps from the filtered list back to an adapter position, which can differ from
        // the filtered index because searchResults also holds the ad row.
        int premium = SearchImageActivity.searchResults.indexOf(page.stream().filter(Wallpaper::isPremium).findFirst().get());
        View tile = item(search.binding.resultsList, premium);
        assertEquals(View.VISIBLE, tile.findViewById(R.id.premium_badge).getVisibility());

        tile.findViewById(R.id.wallpaper_image).performClick();
        AppHost.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // peekNextStartedActivity leaves the queue untouched; null shows the tap started no
        // activity and only opened the dialog.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void recentSearchesShowOnFocusAndSuggestionsComeWhileTyping() throws Exception {
        SearchImageActivity search = searchTrending();
        SearchView.SearchAutoComplete box = search.binding.searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        // Clearing the query and focusing the box makes its adapter list recent searches, led by
        // the query the screen was opened with.
        search.binding.searchView.setQuery("", false);
        AppHost.idle();
        box.requestFocus();
        assertEquals("Trending Wallpaper", box.getAdapter().getItem(0));

        // The box asks the suggestion host over HTTPS, which the server stand-in doesn't speak: its queue sends
        // those requests to the stand-in instead, and nothing else.
        Field queue = CustomSearchView.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        RequestQueue toServer = new RequestQueue(new NoCache(), new BasicNetwork(
                new HurlStack(url -> url.replace("https://suggestqueries.google.com/", server))));
        toServer.start();
        queue.set(search.binding.searchView, toServer);
        // Typing two letters triggers a suggestion request, and the test waits until "Nature" is
        // the first suggestion.
        box.setText("Na");
        await(() -> box.getAdapter().getCount() > 0 && "Nature".equals(box.getAdapter().getItem(0)));
    }

    @Test
    public void anEmptyResultShowsNoResults() throws Exception {
        SearchImageActivity search = searchTrending();
        await(() -> search.firstPageLoaded);
        // The search box submits through the framework's searchable set-up, which hands this screen the new query.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(search,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "zzz"));
        // A new search resets paging, so both flags are awaited; the empty answer leaves
        // searchResults with no entries at all, not even the ad row or the footer.
        await(() -> search.firstPageLoaded && search.isLastPage);
        assertEquals(0, SearchImageActivity.searchResults.size());
        assertEquals(View.VISIBLE, search.binding.noResultsLayout.getVisibility());
    }

    @Test
    public void anImageGridTileLoadsItsImage() throws Exception {
        SearchImageActivity search = searchTrending();
        // ImageGridAdapter is built through an empty anonymous subclass. The tile is attached to
        // the screen's content view before waiting; the progress view turning INVISIBLE marks the
        // end of loading, after which the ImageView must hold a drawable.
        ImageModel image = new ImageModel();
        image.setTu(server + "blue.png");
        ImageGridAdapter grid = new ImageGridAdapter(search) {};
        grid.add(image);
        ViewGroup screen = search.findViewById(android.R.id.content);
        View tile = grid.getView(0, null, screen);
        screen.addView(tile);
        await(() -> tile.findViewById(R.id.image_progress).getVisibility() == View.INVISIBLE);
        assertNotNull(((ImageView) tile.findViewById(R.id.image_view)).getDrawable());
    }
}
