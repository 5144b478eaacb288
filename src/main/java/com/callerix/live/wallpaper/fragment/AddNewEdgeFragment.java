/*
 * Drives the edge-light theme screen. On view creation it sizes a divider to the status bar
 * height, marks the theme tab and posts a replace of container c1 with an EdgeLightListFragment.
 * While the screen is resumed, it broadcasts "stop" to this app's live wallpaper if that wallpaper
 * is the active one. On stop it broadcasts "run", unless a shared-preference flag asks to skip
 * once, and then resets that flag. The tags layout opens MainEdgeWallActivity in create mode with
 * a default Theme sized from screenWidth. The footer switches back to the list and posts a
 * CreateOrUpdateEdgesLight(true) event, with mode recording which tab is current.
 */
package com.callerix.live.wallpaper.fragment;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.multidex.MultiDex;
import androidx.recyclerview.widget.RecyclerView;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.activity.MainEdgeWallActivity;
import com.callerix.live.wallpaper.databinding.ActivityShowThemesEdgelightBinding;
import com.callerix.live.wallpaper.eventBus.CreateOrUpdateEdgesLight;
import com.callerix.live.wallpaper.model.Theme;
import com.callerix.live.wallpaper.utils.Const;
import com.callerix.live.wallpaper.utils.MySharePreferencesEdge;
import com.callerix.live.wallpaper.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class AddNewEdgeFragment extends Fragment {
    /**
     * Static, so it is shared by every instance; onDestroy sets it back to true.
     */
    public static boolean firstLaunch = true;
    private ActivityShowThemesEdgelightBinding binding;
    private long lastTime = 0;
    /**
     * Stays 0 until setupViews reads the display width in pixels.
     */
    public int screenWidth = 0;
    /**
     * Is "start" until setupViews sets it to "theme"; the footer handler and chooseFragment branch
     * on it.
     */
    public String mode = "start";
    public EdgeLightListFragment edgeLightList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MultiDex.install(requireActivity());
        binding = ActivityShowThemesEdgelightBinding.inflate(getLayoutInflater());

        Utils.prepareActivity(requireActivity());
        setupViews();
        setupClickListeners();
        return binding.getRoot();
    }


    public void onDestroy() {
        super.onDestroy();
        firstLaunch = true;

    }

    private void setupViews() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;


        // Looks up the platform's status_bar_height dimension so the divider reserves exactly the
        // status bar's height in pixels.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int result = getResources().getDimensionPixelSize(resourceId);
        binding.divider.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, result));

        chooseCotrol("theme");

        edgeLightList = new EdgeLightListFragment();
        // A Handler created on the main thread posts to the main looper, so the replace runs only
        // after onCreateView has returned.
        new Handler().post(() -> replaceFragment(edgeLightList));
        mode = "theme";
    }

    private void replaceFragment(Fragment fragment) {
        if (getActivity() != null){
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.c1, fragment);
            // commitAllowingStateLoss lets the replace run even after the activity saved its
            // state; such a change may be lost if the state is later restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the live wallpaper is told to stop each time this screen comes
        // back.
        sendStopBroadcast();
    }

    private void sendStopBroadcast() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(requireActivity());
        WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
        // getWallpaperInfo returns null for a static wallpaper, so the broadcast goes out only
        // when a live wallpaper from this same package is active.
        if (wallpaperInfo != null && wallpaperInfo.getPackageName().equals(getActivity().getPackageName())) {
            Intent intent = new Intent(Const.setLiveWallpaperAction);
            intent.putExtra(Const.stopLiveWallpaperAction, "stop");
            requireActivity().sendBroadcast(intent);
        }
    }

    private void setupClickListeners() {

        binding.footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while already on the theme tab does nothing, so the event is not posted
                // again.
                if (!mode.equals("theme")) {
                    chooseCotrol("theme");
                    // chooseFragment runs before mode is set to "theme", so it still sees the old
                    // mode and picks animations b and e.
                    chooseFragment(edgeLightList );
                    mode = "theme";
                    EventBus.getDefault().post(new CreateOrUpdateEdgesLight(true));
                }

            }
        });

        binding.tagsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Holds seven colors, with the first and last both being color h.
                int[] colors1 = new int[]{ContextCompat.getColor(requireActivity(),R.color.h), ContextCompat.getColor(requireActivity(),R.color.g),
                        ContextCompat.getColor(requireActivity(),R.color.i), ContextCompat.getColor(requireActivity(),R.color.e),
                        ContextCompat.getColor(requireActivity(),R.color.j), ContextCompat.getColor(requireActivity(),R.color.f),
                        ContextCompat.getColor(requireActivity(),R.color.h)};
                // Both offsets come from the width: for example, screenWidth 1080 gives 540 - 200
                // = 340 for right and for top.
                int position_Right = screenWidth/2-200;
                int position_Top = screenWidth/2-200;
                Theme theme = new Theme(0,getResources().getString(R.string.c),5, 20,0, 0,colors1,"line", 0, "#000000", "",position_Right,position_Top, 150, 50, 50, false, screenWidth/2, 100, 60, 60, 50, "No", 100, 50, 30, 30, "No",false);

                Intent intent = new Intent(requireActivity(), MainEdgeWallActivity.class);
                Bundle b=new Bundle();
                // The Theme travels as a Serializable under "theme" inside a nested bundle stored
                // as extra "bundle", alongside "active" = "create".
                b.putSerializable("theme", theme);
                intent.putExtra("bundle", b);
                intent.putExtra("active","create");
                getActivity().startActivity(intent);

            }
        });
    }

    /**
     * edgeLightList is dereferenced without a check, so this must only be called after setupViews
     * has created it; a null adapter is skipped.
     */
    public void updateEdge() {
        RecyclerView.Adapter adapter = edgeLightList.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Whatever id is passed, the method ends with the subtitle and title visible and the preview
     * set to P0.
     */
    public void chooseCotrol(String id) {
        binding.subtitleText.setVisibility(View.VISIBLE);
        binding.previewImage.setImageResource(R.drawable.P0);
        binding.titleText.setVisibility(View.VISIBLE);
        if (id.equals("theme")) {
            binding.subtitleText.setVisibility(View.VISIBLE);
            binding.previewImage.setImageResource(R.drawable.P0);
        } else {
            binding.titleText.setVisibility(View.VISIBLE);
        }
    }

    public void chooseFragment(Fragment fragment) {
        FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
        int animIn;
        int animOut;
        // Reads mode before the caller updates it: coming from a non-theme mode uses animations
        // b/e, otherwise c/d.
        if (!mode.equals("theme")) {
            animIn = R.anim.b;
            animOut = R.anim.e;
        } else {
            animIn = R.anim.c;
            animOut = R.anim.d;
        }
        ft.setCustomAnimations(animIn, animOut);
        ft.replace(R.id.c1,fragment);
        // Unlike replaceFragment, a plain commit throws IllegalStateException if the activity has
        // already saved its state.
        ft.commit();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    public void onStop() {
        super.onStop();
        // The skip flag applies to a single stop: it is reset to false right after, so the next
        // stop sends "run" unless something sets the flag again.
        if (!MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.SKIP_RUN_BROADCAST, requireActivity())) {
            Intent intent = new Intent(Const.setLiveWallpaperAction);
            intent.putExtra(Const.stopLiveWallpaperAction, "run");
            getActivity().sendBroadcast(intent);
        }
        MySharePreferencesEdge.putBoolean(MySharePreferencesEdge.SKIP_RUN_BROADCAST, false, requireActivity());
    }
}
