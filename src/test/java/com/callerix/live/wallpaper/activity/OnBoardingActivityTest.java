package com.callerix.live.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class OnBoardingActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    @Test
    public void threePagesThenNextGoesHome() throws Exception {
        SharePrefUtils.putBoolean("set_language", true);
        Activity screen = AppHost.launch();
        assertEquals(OnBoardingActivity.class, screen.getClass());
        ViewPager2 pager = screen.findViewById(R.id.r1);
        TextView next = screen.findViewById(R.id.O);
        assertEquals(3, pager.getAdapter().getItemCount());
        next.performClick();
        AppHost.idle();
        next.performClick();
        AppHost.idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(screen.getString(R.string.Z0), next.getText().toString());

        next.performClick();
        assertEquals(HomeActivity.class, AppHost.settle(screen).getClass());
        assertTrue(SharePrefUtils.getBoolean("show_on_boarding_screen", false));
    }

    @Test
    public void backOffersPurchaseWhilePremiumCountAllows() throws Exception {
        SharePrefUtils.putBoolean("set_language", true);
        Activity screen = AppHost.launch();
        SharePrefUtils.putInt("PremiumCount", 1);
        ((OnBoardingActivity) screen).getOnBackPressedDispatcher().onBackPressed();
        Activity offer = AppHost.settle(screen);
        assertEquals(InAppPurchaseActivity.class, offer.getClass());
        assertTrue(offer.getIntent().getBooleanExtra(Constants.fromBoardKey, false));
        assertEquals(1, SharePrefUtils.getInt("count_show_premium_screen", 0));
    }
}
