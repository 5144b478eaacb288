package com.jaltanix.customadstimer;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.appcompat.content.res.AppCompatResources;

import com.jaltanix.customadstimer.models.CustomAdModel;

class AdClassCustomClosure6 extends GestureDetector.SimpleOnGestureListener {
    VideoView videoView;
    ImageView playIcon, endCardBadge;
    CustomAdModel adModel;
    LinearLayout controlsLayout;
    Context context;
    ImageView endCardView;

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        AdClassCustom.videoPlaying=false;
        videoView.pause();
        playIcon.setImageDrawable(AppCompatResources.getDrawable(context,  R.drawable.ic_play));
        endCardView.setVisibility(View.VISIBLE);
        endCardBadge.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        controlsLayout.setVisibility(View.GONE);
        AdClassCustom.openNativeAdLink(context,adModel);
        return super.onSingleTapUp(e);
    }
}
