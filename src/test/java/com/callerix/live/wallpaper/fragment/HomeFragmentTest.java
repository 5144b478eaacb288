/*
 * Robolectric tests of the Home fragment, plus helpers that other test classes import. openHome
 * launches as a returning user, and await drives the main looper while HTTP runs on other threads.
 * opens clicks a view and checks which activity was started, and item scrolls a list until a
 * position is bound. One test walks each Home section, loaded from the server and the database, to
 * the screen it opens. The other points the app at a server that fails every request and checks
 * that the retry dialog sends again.
 */
package com.callerix.live.wallpaper.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.activity.LiveWallPreviewActivity;
import com.callerix.live.wallpaper.activity.MainEdgeWallActivity;
import com.callerix.live.wallpaper.activity.SeeAllLiveWallpaperActivity;
import com.callerix.live.wallpaper.activity.SeeAllParallaxActivity;
import com.callerix.live.wallpaper.activity.SeeEdgeWallActivity;
import com.callerix.live.wallpaper.activity.SimpleWallpaperViewActivity;
import com.callerix.live.wallpaper.activity.WallpaperCategoryActivity;
import com.callerix.live.wallpaper.databinding.FragmentHomeBinding;
import com.callerix.live.wallpaper.imagesearch.SearchImageActivity;
import com.callerix.live.wallpaper.model.Theme;
import com.callerix.live.wallpaper.parallax.service.DownloadService;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppTestRunner.class)
public class HomeFragmentTest {
    /**
     * The shared server's base URL, used to build expected URLs and to restore the domain property
     * after the failure test.
     */
    private static String server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHost.server().getBaseUrl();
    }

    /** A returning user (language chosen, onboarding seen) reaches Home from the launcher. */
    public static HomeFragment openHome() throws Exception {
        SharePrefUtils.putBoolean("set_language", true);
        SharePrefUtils.putBoolean("show_on_boarding_screen", true);
        FragmentActivity home = (FragmentActivity) AppHost.launch();
        // The fragment is looked up in fragment_container, so this returns null or fails the cast
        // if launch has not reached Home.
        return (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Lets the main looper run while the server answers on its own thread, until done (or 30 s). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Each round moves the looper clock on by 100 ms and sleeps 20 ms of real time for other
        // threads; after 300 rounds, which is 30 s of looper time, the assertion fails with "timed
        // out".
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Clicks the view and returns the activity the app starts, checking which one it is. */
    public static Intent opens(View view, Class<?> screen) throws InterruptedException {
        view.performClick();
        // peek waits without consuming anything; getNextStartedActivity then removes the intent,
        // so the next call sees only later starts.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    public static View item(RecyclerView list, int position) throws InterruptedException {
        // A holder exists only after the scrolled-to position has been laid out, so this waits for
        // it instead of reading at once.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void sectionsLoadFromServerAndDatabaseAndOpenTheirScreens() throws Exception {
        HomeFragment fragment = openHome();
        FragmentHomeBinding home = FragmentHomeBinding.bind(fragment.getView());
        // All five adapters must be set before any section is clicked.
        await(() -> home.categoryList.getAdapter() != null && home.trendingList.getAdapter() != null
                && home.liveList.getAdapter() != null && home.bannerList.getAdapter() != null && home.themeList.getAdapter() != null);

        // Categories of the user's language; "see all" passes the list, a category opens its search.
        String categories = opens(home.labelText2, WallpaperCategoryActivity.class).getStringExtra("categoryList");
        assertTrue(categories.contains("\"Nature\"") && categories.contains("\"Trending Wallpaper\""));
        assertFalse(categories.contains("Naturaleza"));
        Intent category = opens(item(home.categoryList, 0), SearchImageActivity.class);
        assertEquals("Nature", category.getStringExtra("query"));
        assertEquals("nature", category.getStringExtra("search_key"));

        // Trending: the first record of "Trending Wallpaper" opens in the viewer; the search tile searches it.
        assertEquals(server + "storage/blue.png", opens(item(home.trendingList, 0).findViewById(R.id.wallpaper_image),
                SimpleWallpaperViewActivity.class).getStringExtra(Constants.WALLPAPER_URL));
        assertEquals("Trending Wallpaper", opens(item(home.trendingList, 2).findViewById(R.id.search_container),
                SearchImageActivity.class).getStringExtra("query"));

        // Live: "see all" passes the three records, an item opens its preview with its video.
        assertEquals(3, opens(item(home.liveList, 2).findViewById(R.id.ll_see_all), SeeAllLiveWallpaperActivity.class)
                .getStringExtra("liveWallpaperList").split("\"video\"").length - 1);
        assertEquals("/storage/live_blue.mp4", opens(item(home.liveList, 0), LiveWallPreviewActivity.class).getStringExtra("video"));

        // Parallax: "see all" passes the three records, an item fetches its layers and downloads each.
        assertTrue(opens(item(home.bannerList, 2).findViewById(R.id.ll_see_all), SeeAllParallaxActivity.class)
                .getStringExtra("parallaxList").contains("\"Parallax 3\""));
        item(home.bannerList, 0).performClick();
        // getNextStartedService removes each intent it reads, so any other services started along
        // the way are skipped until the download for layer_sky.png appears.
        await(() -> {
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            return service != null && service.getComponent() != null
                    && service.getComponent().getClassName().equals(DownloadService.class.getName())
                    && (server + "storage/layer_sky.png").equals(service.getStringExtra("url"));
        });

        // Edge themes: the ten default themes come from the SQLite table; "see all" opens their screen,
        // a free theme opens the editor with it.
        assertEquals(10, fragment.themeList.size());
        opens(item(home.themeList, 2).findViewById(R.id.J), SeeEdgeWallActivity.class);
        Intent edit = opens(item(home.themeList, 1).findViewById(R.id.T1), MainEdgeWallActivity.class);
        // The editor's intent carries the Theme under "theme" in the bundle extra; the theme at
        // position 1 is titled Color sample 2.
        assertEquals("Color sample 2", ((Theme) edit.getBundleExtra("bundle").getSerializable("theme")).getTitle());
    }

    @Test
    public void failedRequestShowsRetryDialogThatSendsItAgain() throws Exception {
        // The app's server up but failing: every request answered 503 (Volley's ServerError).
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port. Each request is counted and answered 503 with
        // length 0, which for this server means a chunked body that ends when the stream is
        // closed.
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(503, 0);
            exchange.getResponseBody().close();
        });
        down.start();
        // The property points the app at this server. The finally block restores the shared
        // server's URL and stops this one even when an assertion fails, so later tests are not
        // affected.
        System.setProperty("remoteconfig.app_domain", "http://127.0.0.1:" + down.getAddress().getPort() + "/");
        try {
            FragmentHomeBinding home = FragmentHomeBinding.bind(openHome().getView());
            // Waits until both the alert exists and labelText3 is visible before the message is
            // checked.
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && home.labelText3.getVisibility() == View.VISIBLE);
            AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(retry.isShowing());
            assertEquals(home.getRoot().getContext().getString(R.string.I1), shadowOf(retry).getMessage().toString());
            // The request count before the click, so the await shows that the positive button sent
            // at least one new request.
            int sent = requests.get();
            retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            await(() -> requests.get() > sent);
        } finally {
            System.setProperty("remoteconfig.app_domain", server);
            down.stop(0);
        }
    }
}
