/*
 * Click listener that forwards the clicked view to CommonUtils.onPermissionDialogClick and then
 * dismisses its dialog; both fields must be set before a click arrives.
 */
package com.callerix.live.wallpaper.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

class PermissionUtils$1 implements View.OnClickListener {
    Activity activity;
    Dialog dialog;

    @Override
    public void onClick(View views) {
        CommonUtils.onPermissionDialogClick(activity, views);
        dialog.dismiss();
    }
}
