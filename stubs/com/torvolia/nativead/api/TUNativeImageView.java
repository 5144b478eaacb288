/*
 * Stand-in for the ad network SDK's image view (the SDK is not served): shows the image at a URL,
 * loaded with Glide. App layouts may hold one, hence the XML constructor.
 */
package com.torvolia.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class TUNativeImageView extends ImageView {
    public TUNativeImageView(Context context) {
        super(context);
    }

    public TUNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url) {
        Glide.with(getContext()).load(url).into(this);
    }
}
