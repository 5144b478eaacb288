/*
 * Hosts AlbumSettingFragment, passing it the FIRST_IMAGE extra and a flag that is false when
 * opened with the "open.setting.from.LIVEWIDGET" action or the fromApp extra, and true otherwise.
 */
package com.callerix.live.wallpaper.activity;

import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.fragment.AlbumSettingFragment;

public class AlbumSettingActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.c);
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        String first_image = getIntent().getStringExtra("FIRST_IMAGE");

        // Either condition is enough; AlbumHomeActivity's settings item sends fromApp true, so
        // that path builds newInstance(false, ...).
        boolean isHomeLaunch = (getIntent().getAction() != null
                && getIntent().getAction().equals("open.setting.from.LIVEWIDGET"))
                || getIntent().getBooleanExtra("fromApp", false);

        AlbumSettingFragment albumSettingFragment = isHomeLaunch ?
                AlbumSettingFragment.newInstance(false, first_image) :
                AlbumSettingFragment.newInstance(true, first_image);


        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            // replace rather than add, so container b1 holds only this fragment.
            fragmentManager.beginTransaction().replace(R.id.b1, albumSettingFragment).commit();
        }
    }
}
