/*
 * Shows one album's wallpapers in an AlbumWallFragment, with a native ad and a title taken from
 * the albumName extra. onCreate reads position, albumList and albumName from the intent and hands
 * position and list to the fragment as arguments. A local "premium_purchase" broadcast hides the
 * ad views; the receiver is registered in onCreate and removed in onDestroy. The back gesture, the
 * back button and the home menu item each set RESULT_OK with an empty intent.
 */
package com.callerix.live.wallpaper.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.fragment.AlbumWallFragment;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

public class AlbumUpdateActivity extends BaseActivity {
    LinearLayout adLayout;
    ShimmerFrameLayout shimmerLayout;
    ArrayList albumList;
    ImageView backButton;
    String albumName;
    TextView titleView;

    /**
     * Replaces whatever is in container f9 with the given fragment, and does nothing for a null
     * fragment.
     */
    protected void replaceFragment(Fragment fragment, String title) {
        if (fragment != null) {
            FragmentTransaction fragmentTransactionP1 = getSupportFragmentManager().beginTransaction();
            fragmentTransactionP1.replace(R.id.f9, fragment);
            fragmentTransactionP1.commit();
        }
    }
    /**
     * Registration in onCreate happens before adLayout and shimmerLayout are assigned, so the null
     * checks cover a broadcast arriving in that gap.
     */
    BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (shimmerLayout != null)
                shimmerLayout.setVisibility(View.GONE);
            if (adLayout != null)
                adLayout.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.d);
        // Registered on the application context's local broadcast manager, the same instance
        // onDestroy must use to unregister it.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(purchaseReceiver,
                new IntentFilter("premium_purchase"));
        int position = this.getIntent().getIntExtra("position", 0);
        // Cast to a raw ArrayList; getSerializableExtra gives null when the extra is missing, and
        // that null is then passed on to the fragment.
        this.albumList = (ArrayList) this.getIntent().getSerializableExtra("albumList");
        this.albumName = this.getIntent().getStringExtra("albumName");
        this.backButton = findViewById(R.id.G1);
        this.titleView = findViewById(R.id.i7);
        adLayout = findViewById(R.id.D4);
        shimmerLayout = findViewById(R.id.v6);

        // Loads the native ad for this screen's placement into adLayout with layout E, using
        // shimmerLayout as the loading placeholder.
        AdsManager.showNativeAd(this,adLayout,shimmerLayout,SetAdData.SHOW_NATIVE_ALBUM_WALLPAPER_LIST_SCREEN,R.layout.E,null);
        TextView textViewTitle = this.titleView;
        textViewTitle.setText(this.albumName);
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Intent intent = new Intent();
                // -1 is Activity.RESULT_OK, so the caller receives an OK result on each of the
                // exit paths.
                AlbumUpdateActivity.this.setResult(-1, intent);
                AlbumUpdateActivity.this.finish();
            }
        };
        this.getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                AlbumUpdateActivity.this.setResult(-1, intent);
                AlbumUpdateActivity.this.finish();
            }
        });

        Fragment albumWallFragment = new AlbumWallFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("albumPosition", position);
        // putParcelableArrayList needs Parcelable elements when the bundle is written, so
        // albumList must hold Parcelable items.
        bundle2.putParcelableArrayList("albumList", albumList);
        albumWallFragment.setArguments(bundle2);
        replaceFragment(albumWallFragment, AlbumUpdateActivity.this.getResources().getString(R.string.G1));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(purchaseReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only sets the result; super still decides whether the item counts as handled.
        if (menuItem.getItemId() == android.R.id.home) {
            this.setResult(-1, new Intent());
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
