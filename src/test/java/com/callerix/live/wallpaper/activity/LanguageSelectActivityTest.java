/*
 * Tests the first-run language picker that launch shows to a new user. row scrolls the list so
 * that a holder exists at the position, then returns its view. One test picks index 3 and confirms
 * with K2. It checks the stored flag, index and name, the changed default locale, and that
 * reopening the picker marks that row. The other test shows that leaving by back goes on to
 * onboarding without applying the tapped language.
 */
package com.callerix.live.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import java.util.Locale;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class LanguageSelectActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    private static View row(Activity screen, int position) throws Exception {
        RecyclerView list = screen.findViewById(R.id.r5);
        // RecyclerView binds only rows near the visible area; scrolling and idling first makes
        // findViewHolderForAdapterPosition non-null for far positions such as 19.
        list.scrollToPosition(position);
        AppHost.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void chosenLanguageIsStoredAppliedAndReadBack() throws Exception {
        Activity screen = AppHost.launch();
        RecyclerView list = screen.findViewById(R.id.r5);
        // Twenty languages; even the last row, 19, has a drawable in J2.
        assertEquals(20, list.getAdapter().getItemCount());
        assertNotNull(((ImageView) row(screen, 19).findViewById(R.id.J2)).getDrawable());

        // Tapping a row only selects it; K2 confirms and moves on to onboarding.
        row(screen, 3).performClick();
        AppHost.idle();
        screen.findViewById(R.id.K2).performClick();
        assertEquals(OnBoardingActivity.class, AppHost.settle(screen).getClass());
        assertTrue(SharePrefUtils.getBoolean("set_language", false));
        assertEquals(3, SharePrefUtils.getInt(Constants.languageIndexKey, 0));
        assertEquals("German", SharePrefUtils.getString(Constants.languageNameKey, ""));
        // Confirming also switches the JVM default locale to German.
        assertEquals("de", Locale.getDefault().getLanguage());

        Activity again = AppHost.start(new Intent(screen, LanguageSelectActivity.class));
        // The reopened picker shows index 3 with its native name and its I1 marker, and row 0
        // without the marker.
        assertEquals("German (Deutsch)", ((TextView) row(again, 3).findViewById(R.id.c9)).getText().toString());
        assertEquals(View.VISIBLE, row(again, 3).findViewById(R.id.I1).getVisibility());
        assertEquals(View.GONE, row(again, 0).findViewById(R.id.I1).getVisibility());
    }

    @Test
    public void backFromFirstRunKeepsEnglish() throws Exception {
        Activity screen = AppHost.launch();
        // Row 5 is tapped but never confirmed.
        row(screen, 5).performClick();
        AppHost.idle();
        ((LanguageSelectActivity) screen).getOnBackPressedDispatcher().onBackPressed();
        // Back still marks the language as set and goes to onboarding, but the locale stays
        // English and the stored name is not French.
        assertEquals(OnBoardingActivity.class, AppHost.settle(screen).getClass());
        assertTrue(SharePrefUtils.getBoolean("set_language", false));
        assertEquals("en", Locale.getDefault().getLanguage());
        assertFalse(SharePrefUtils.getString(Constants.languageNameKey, "English").equals("French"));
    }
}
