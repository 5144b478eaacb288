package com.callerix.live.wallpaper.imagesearch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class Utils {

    /**
     * Judge two drawable is same drawable.
     *
     * @param context    Context.
     * @param view       ImageView
     * @param drawableId Resource id of drawable.
     * @return the judge result.
     */
    public static boolean isSameDrawable(final Context context, final ImageView view, final int drawableId) {
        if (context == null || view == null || view.getDrawable() == null) {
            return false;
        }

        final Drawable.ConstantState otherState = context.getResources().getDrawable(drawableId, context.getTheme()).getConstantState();
        final Drawable.ConstantState currentState = view.getDrawable().getConstantState();
        return currentState == otherState;
    }
}
