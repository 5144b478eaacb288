package com.jaltanix.customadstimer;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jaltanix.customadstimer.models.CustomAdModel;

class AdClassCustomClosure7 extends GestureDetector.SimpleOnGestureListener {
    Context context;
    CustomAdModel adModel;

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        AdClassCustom.openNativeAdLink(context,adModel);
        return super.onSingleTapUp(e);
    }
}
