/*
 * Hosts the album wall fragment under a bottom navigation bar and handles leaving the app.
 * onCreate adds the fragment hidden under tag "5", or reuses the one restored under that tag, and
 * setupNavigation then selects the starting tab, which shows it. selectTab swaps the visible
 * fragment and reloads albums when the static albumsChanged flag is set; the other menu item opens
 * AlbumSettingActivity instead. Back presses count toward a rating prompt and otherwise open a
 * confirm-exit dialog. selectedView is saved in onSaveInstanceState and fed back to
 * setupNavigation as the starting menu position.
 */
package com.callerix.live.wallpaper.activity;

import android.view.WindowManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.callerix.live.wallpaper.Database.WDatabase;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.fragment.AlbumWallFragment;
import com.callerix.live.wallpaper.utils.CustomRateDialog;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.callerix.live.wallpaper.utils.Utils;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

public class AlbumHomeActivity extends BaseActivity {

    LinearLayout contentLayout;
    private Fragment currentFragment;
    AlbumWallFragment albumWallFragment;
    private BottomNavigationView bottomNav;
    private FragmentManager fragmentManager;
    ShimmerFrameLayout shimmerLayout;
    WDatabase database;
    public static boolean wallsChanged = false;
    /**
     * Static and public so it can be set from outside this activity; selectTab clears it before
     * calling updateAlbum, so each time it is set causes one reload.
     */
    public static boolean albumsChanged = false;
    /**
     * Holds 4 after the album tab is selected and -1 after any other item; it is saved with the
     * state and later used as a menu index.
     */
    private int selectedView = -1;
    int tabIndex = 0;

    /**
     * Dismisses the dialog, finishes all activities in this task's affinity, then ends the
     * process.
     */
    private void exitApp(Dialog dialog, View view) {
        try {
            dialog.dismiss();
            finishAffinity();
            System.exit(0);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    private static void dismissDialog(Dialog dialog, View view) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Resets selectedView first, so any item other than the album tab leaves it at -1. On the
     * album item the reload runs before the transaction, so the refreshed list is what becomes
     * visible. The settings item leaves currentFragment and the shown fragment unchanged.
     */
    protected void selectTab(MenuItem menuItem) {
        selectedView = -1;
        if (menuItem.getItemId() == R.id.I4) {
            menuItem.setChecked(true);
            selectedView = 4;
            if (albumsChanged) {
                albumsChanged = false;
                albumWallFragment.updateAlbum();
            }
            fragmentManager.beginTransaction().hide(currentFragment).show(albumWallFragment).commit();
            // The hint shows while the preference "sp_add_album_hint" is absent or true; the
            // default of true means it shows until something stores false.
            if (Utils.getPreferences(this).getBoolean("sp_add_album_hint", true)) {
                albumWallFragment.showAddAlbumHint();
            }
            currentFragment = albumWallFragment;
        } else if (menuItem.getItemId() == R.id.n6) {
            startActivity(new Intent(this, AlbumSettingActivity.class).putExtra("fromApp", true));
        }
    }

    /**
     * An index of -1 or lower is clamped to 0, so a saved -1 selects the first item. The starting
     * item goes straight to selectTab before the listener is attached, so it does not pass through
     * onNavigationItemSelected.
     */
    void setupNavigation(int index) {
        NavigationBarView navigationBarView = this.bottomNav;
        if (navigationBarView != null) {
            Menu menu = navigationBarView.getMenu();
            if (index <= -1) {
                index = 0;
            }
            MenuItem item = menu.getItem(index);
            selectTab(item);
            this.bottomNav.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem menuItem) {
                    AlbumHomeActivity.this.selectTab(menuItem);
                    // Returning false tells the bar not to mark the tapped item as selected
                    // itself; selectTab marks the album item by hand with setChecked.
                    return false;
                }
            });
        }
    }

    /**
     * The dialog is not cancelable, so only its two buttons close it: V0 exits the app and U0 just
     * dismisses. Its window gets a transparent background, full width and wrap-content height.
     */
    public void exit() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.F0);
        dialog.setCancelable(false);
        try {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        dialog.findViewById(R.id.V0).setOnClickListener(view -> exitApp(dialog, view));
        dialog.findViewById(R.id.U0).setOnClickListener(view -> dismissDialog(dialog, view));
        try {
            dialog.show();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.b);

        database = new WDatabase(this);
        contentLayout = findViewById(R.id.D3);
        shimmerLayout = (ShimmerFrameLayout) findViewById(R.id.o6);
        getIntent().getStringExtra("latest_wallpaper");
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                // The counter rises on every back press before the check: presses 1 and 2 give 1
                // and 2 and open the exit dialog, press 3 gives 3 and opens the rating dialog, and
                // so does every later press until "rate_app" is true.
                SharePrefUtils.putInt("RATE_COUNTER", SharePrefUtils.getInt("RATE_COUNTER", 0) + 1);
                // Show Rating Dialog


                if (SharePrefUtils.getInt("RATE_COUNTER", 0) >= 3 && !SharePrefUtils.getBoolean("rate_app", false)) {

                    new CustomRateDialog().showRateDialog(AlbumHomeActivity.this, null);
                } else {
                    exit();
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
        albumWallFragment = new AlbumWallFragment();
        fragmentManager = getSupportFragmentManager();
        currentFragment = albumWallFragment;
        // A fresh start uses 0; a recreated activity uses the value written in
        // onSaveInstanceState.
        selectedView = bundle != null ? bundle.getInt("selected_view") : 0;
        // After recreation the fragment manager has already restored the fragment tagged "5", so
        // reusing it keeps a second copy from being added to container B0.
        Fragment restoredFragment = fragmentManager.findFragmentByTag("5");
        if (restoredFragment instanceof AlbumWallFragment) {
            albumWallFragment = (AlbumWallFragment) restoredFragment;
            currentFragment = albumWallFragment;
        } else {
            // Added hidden; setupNavigation shows it afterwards through selectTab.
            fragmentManager.beginTransaction().add(R.id.B0, albumWallFragment, "5").hide(albumWallFragment).commit();
        }
        bottomNav = (BottomNavigationView) findViewById(R.id.H4);
        // Must come after bottomNav is found, because setupNavigation does nothing while bottomNav
        // is null.
        setupNavigation(selectedView);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("selected_view", selectedView);
    }
}
