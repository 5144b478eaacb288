package com.callerix.live.wallpaper.activity;

import android.os.Build;
import android.os.Bundle;

import androidx.activity.n;
import androidx.fragment.app.FragmentManager;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.fragment.AlbumSettingFragment;

public class AlbumSettingActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.c);
        if (Build.VERSION.SDK_INT >= 28) {
            n.a(getWindow().getAttributes(), 1 );
        }

        String first_image = getIntent().getStringExtra("FIRST_IMAGE");

        boolean isHomeLaunch = (getIntent().getAction() != null
                && getIntent().getAction().equals("open.setting.from.LIVEWIDGET"))
                || getIntent().getBooleanExtra("fromApp", false);

        AlbumSettingFragment albumSettingFragment = isHomeLaunch ?
                AlbumSettingFragment.newInstance(false, first_image) :
                AlbumSettingFragment.newInstance(true, first_image);


        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.p().r(R.id.b1, albumSettingFragment).h();
        }
    }
}
