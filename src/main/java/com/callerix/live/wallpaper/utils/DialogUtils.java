/*
 * Builds and shows the app's dialogs from static methods. showDialog, showBottomDialog and
 * showImageDialog share one static currentDialog. Each refuses to open while the previous one is
 * still showing on a live activity. Their button handlers dismiss that dialog, clear the field and
 * then report to the caller through DialogCallback. showTrendingDialog and
 * showStaticWallpaperDialog keep their dialogs local and ignore that field. The latter passes a
 * chosen mode from 1 to 3 on to WallpaperUtils. applyDialogStyle holds the bottom-sheet window
 * setup several of these methods share.
 */
package com.callerix.live.wallpaper.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.imagesearch.SearchImageActivity;
import com.jaltanix.customadstimer.utils.LogUtils;

public class DialogUtils {
    /**
     * Dialog last opened by one of the three tracked methods. The click handlers dismiss it
     * without a null check, so it must still point at the dialog whose view was tapped. Closing by
     * back press does not clear it, but isShowing then turns false, so the guard lets the next
     * dialog through.
     */
    private static Dialog currentDialog;

    /**
     * Fired only after the dialog has been dismissed; which of the two methods a view triggers is
     * fixed per handler below, not by the text on that view.
     */
    public interface DialogCallback {
        void onConfirm();
        void onCancel();
    }

    /**
     * Full-screen, non-cancelable dialog. context must be an Activity, since it is cast without a
     * check, and newFeature must be non-null because equals and isEmpty are called on it.
     */
    public static void showDialog(Context context,
                                  String newFeature, String networkErrorTitle,
                                  String networkErrorMessage,
                                  String primaryButtonText, boolean closeButtonEnabled,
                                  DialogCallback callback) {
        // Skips when the tracked dialog is still on screen; the tracked methods set its owner
        // activity right after creating it, so getOwnerActivity returns a value here.
        if (currentDialog != null && currentDialog.isShowing() && !currentDialog.getOwnerActivity().isDestroyed()) {
            return;
        }
        // Returns without showing anything if there is no context or its activity is finishing or
        // destroyed.
        if (context == null || ((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
            return;
        }

        currentDialog = new Dialog(context);
        currentDialog.setOwnerActivity((Activity) context);

        // The layout R.layout.W is chosen only when newFeature equals R.string.U1 and
        // primaryButtonText equals R.string.t0; every other pair gets R.layout.P.
        if (newFeature.equals(context.getResources().getString(R.string.U1)) &&
                primaryButtonText.equals(context.getResources().getString(R.string.t0))) {
            currentDialog.setContentView(R.layout.W);
        } else {
            currentDialog.setContentView(R.layout.P);
        }

        currentDialog.getWindow().getAttributes().windowAnimations = R.style.c;
        currentDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        currentDialog.getWindow().getDecorView().setSystemUiVisibility(4871);

        currentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Not cancelable, so a back press leaves it open and only the handlers wired below close
        // it.
        currentDialog.setCancelable(false);

        // Repeats the layout test, so X3 and Y3 are looked up only in R.layout.W. X3 reports
        // onCancel, and Y3 reports onConfirm.
        if (newFeature.equals(context.getResources().getString(R.string.U1)) &&
                primaryButtonText.equals(context.getResources().getString(R.string.t0))) {

            LinearLayout btn1Layout = currentDialog.findViewById(R.id.X3);
            LinearLayout btn2Layout = currentDialog.findViewById(R.id.Y3);

            btn1Layout.setOnClickListener(v -> onOptionOneClick(callback, v));
            btn2Layout.setOnClickListener(v -> onOptionTwoClick(callback, v));
        }

        // Looked up for both layouts without null checks, so R.layout.W and R.layout.P each have
        // to contain G, H, x8, w8, J1, y5 and p0.
        TextView newFeatureTV = currentDialog.findViewById(R.id.G);
        TextView primaryButtonTV = currentDialog.findViewById(R.id.H);
        TextView errorTV = currentDialog.findViewById(R.id.x8);
        TextView errorMsgTV = currentDialog.findViewById(R.id.w8);

        ImageView closeButtonIV = currentDialog.findViewById(R.id.J1);

        RelativeLayout RLParent = currentDialog.findViewById(R.id.y5);
        ConstraintLayout CLInner = currentDialog.findViewById(R.id.p0);

        newFeatureTV.setSelected(true);
        primaryButtonTV.setSelected(true);

        // primaryButtonText is shown in x8; a null or empty value becomes an empty string.
        errorTV.setText(
                primaryButtonText == null || primaryButtonText.isEmpty() ? "" : primaryButtonText
        );

        // networkErrorTitle labels G and newFeature labels H; each is hidden with GONE when its
        // text is empty.
        if (networkErrorTitle != null && !networkErrorTitle.isEmpty()) {
            newFeatureTV.setText(networkErrorTitle);
        } else {
            newFeatureTV.setVisibility(View.GONE);
        }

        if (!newFeature.isEmpty()) {
            primaryButtonTV.setText(newFeature);
        } else {
            primaryButtonTV.setVisibility(View.GONE);
        }

        errorMsgTV.setText(networkErrorMessage);

        // With the close option on, taps on the outer y5 area or on J1 dismiss without a callback;
        // the inner p0 panel gets a do-nothing listener. Without it, J1 is hidden and nothing but
        // G or H closes the dialog.
        if (closeButtonEnabled) {
            RLParent.setOnClickListener(v -> onDismissNoCallback(v));
            CLInner.setOnClickListener(v -> onEmptyClick(v));
            closeButtonIV.setOnClickListener(v -> onDismissTapClick(v));
        } else {
            closeButtonIV.setVisibility(View.GONE);
        }

        // After dismissal, a tap on G reports onCancel and a tap on H reports onConfirm.
        newFeatureTV.setOnClickListener(v -> onPositiveClick(callback, v));
        primaryButtonTV.setOnClickListener(v -> onSecondaryClick(callback, v));

        // The window is not focusable while show runs and becomes focusable right after; this is
        // the usual way to keep immersive system bars hidden as a dialog window appears.
        currentDialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        );

        currentDialog.show();

        // Clearing the flag lets the dialog window take focus and key input again.
        currentDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        );
    }

    /**
     * Bottom-anchored, cancelable form of showDialog with the single layout R.layout.R. It has no
     * close icon and no two-row branch, and unlike showDialog it accepts a null newFeature.
     */
    public static void showBottomDialog(Context context,
                                  String newFeature, String networkErrorTitle,
                                  String networkErrorMessage,
                                  String primaryButtonText, boolean closeButtonEnabled,
                                  DialogCallback callback) {
        if (currentDialog != null && currentDialog.isShowing() && !currentDialog.getOwnerActivity().isDestroyed()) {
            return;
        }
        if (context == null || ((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
            return;
        }

        currentDialog = new Dialog(context);
        currentDialog.setOwnerActivity((Activity) context);
        currentDialog.setContentView(R.layout.R);

        currentDialog.getWindow().getAttributes().windowAnimations = R.style.c;
        currentDialog.getWindow().setBackgroundDrawableResource(R.color.c);
        currentDialog.getWindow().getDecorView().setSystemUiVisibility(4871);
        currentDialog.getWindow().setGravity(Gravity.BOTTOM);
        currentDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Cancelable, so a back press closes it with no callback and leaves currentDialog set.
        currentDialog.setCancelable(true);

        TextView newFeatureTV = currentDialog.findViewById(R.id.G);
        TextView primaryButtonTV = currentDialog.findViewById(R.id.H);
        TextView errorTV = currentDialog.findViewById(R.id.x8);
        TextView errorMsgTV = currentDialog.findViewById(R.id.w8);

        newFeatureTV.setSelected(true);
        primaryButtonTV.setSelected(true);

        errorTV.setText(
                primaryButtonText == null || primaryButtonText.isEmpty() ? "" : primaryButtonText
        );

        if (networkErrorTitle != null && !networkErrorTitle.isEmpty()) {
            newFeatureTV.setText(networkErrorTitle);
        } else {
            newFeatureTV.setVisibility(View.GONE);
        }

        if (newFeature != null && !newFeature.isEmpty()) {
            primaryButtonTV.setText(newFeature);
        } else {
            primaryButtonTV.setVisibility(View.GONE);
        }

        errorMsgTV.setText(networkErrorMessage);

        // As in showDialog, G reports onCancel and H reports onConfirm.
        newFeatureTV.setOnClickListener(v -> onAcceptClick(callback, v));
        primaryButtonTV.setOnClickListener(v -> onTertiaryClick(callback, v));

        currentDialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        );

        currentDialog.show();

        currentDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Uses the same guard and tracking as showDialog. It puts newTitle in w8, description in x8
     * and imageResId in c3 of R.layout.V. X3 reports onCancel, and Y3 reports onConfirm.
     */
    public static void showImageDialog(Context context, String newTitle, String description, int imageResId, DialogCallback callback) {
        if (currentDialog != null && currentDialog.isShowing() && !currentDialog.getOwnerActivity().isDestroyed()) {
            return;
        }
        if (context == null || ((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
            return;
        }
        currentDialog = new Dialog(context);
        currentDialog.setOwnerActivity((Activity) context);
        currentDialog.setContentView(R.layout.V);

        applyDialogStyle(currentDialog);
        currentDialog.setCancelable(true);

        LinearLayout btn1Layout = currentDialog.findViewById(R.id.X3);
        LinearLayout btn2Layout = currentDialog.findViewById(R.id.Y3);
        TextView textView = currentDialog.findViewById(R.id.w8);
        TextView textView2 = currentDialog.findViewById(R.id.x8);
        ImageView imageView = currentDialog.findViewById(R.id.c3);

        textView.setText(newTitle);
        textView2.setText(description);
        imageView.setImageResource(imageResId);

        btn1Layout.setOnClickListener(v -> onConfirmClick(callback, v));
        btn2Layout.setOnClickListener(v -> onDeclineClick(callback, v));

        // Shown directly, without the not-focusable step used by the other methods.
        currentDialog.show();
    }

    /**
     * Each call opens its own dialog; currentDialog is neither checked nor set, so this dialog
     * never blocks the tracked ones.
     */
    public static void showTrendingDialog(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.Y);

        applyDialogStyle(dialog);
        dialog.setCancelable(true);

        LinearLayout offerLayout = dialog.findViewById(R.id.W3);
        RelativeLayout RLParent = dialog.findViewById(R.id.A5);

        // A tap on W3 dismisses the dialog, hides the keyboard and opens SearchImageActivity; a
        // tap on the outer A5 only dismisses.
        offerLayout.setOnClickListener(v -> onTrendingClick(dialog, activity, offerLayout, v));
        RLParent.setOnClickListener(v -> onDismissClick(dialog, v));

        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        );

        dialog.show();

        dialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        );
    }

    /**
     * Prepares optionDialog from R.layout.M0 as a full-screen, non-cancelable dialog but does not
     * show it, then shows the R.layout.Z picker. The chosen mode and optionDialog are handed to
     * WallpaperUtils.setWallpaperWithDialog.
     */
    public static void showStaticWallpaperDialog(Activity activity, String url, Boolean isTypeSelected) {
        LogUtils.log("TAG", "showStaticWallpaperDialog: " + url);
        Dialog optionDialog = new Dialog(activity);
        optionDialog.setContentView(R.layout.M0);
        optionDialog.getWindow().getDecorView().setSystemUiVisibility(4871);
        optionDialog.setCancelable(false);
        optionDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        optionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        Dialog typeDialog = new Dialog(activity);
        typeDialog.setContentView(R.layout.Z);
        applyDialogStyle(typeDialog);
        typeDialog.setCancelable(true);

        TextView tapTV = typeDialog.findViewById(R.id.m6);
        TextView doubleTapTV = typeDialog.findViewById(R.id.l6);
        TextView pinchTV = typeDialog.findViewById(R.id.k6);
        TextView typeTV = typeDialog.findViewById(R.id.u7);
        RelativeLayout RLParent = typeDialog.findViewById(R.id.A5);
        // Picks the label inserted into R.string.B1: null uses R.string.n, true uses R.string.d0,
        // and false uses R.string.o0.
        if(isTypeSelected == null){
            typeTV.setText(
                    activity.getResources().getString(
                            R.string.B1,
                            activity.getResources().getString(R.string.n)
                    )
            );
        }
        else {
            typeTV.setText(activity.getResources().getString(R.string.B1, isTypeSelected ? activity.getResources().getString(R.string.d0) : activity.getResources().getString(R.string.o0)));
        }

        // Mode numbers by view: m6 sends 2, l6 sends 1 and k6 sends 3.
        tapTV.setOnClickListener(v -> onSearchTypeTwoClick(typeDialog, activity, url, optionDialog, v));
        doubleTapTV.setOnClickListener(v -> onSearchTypeOneClick(typeDialog, activity, url, optionDialog, v));
        pinchTV.setOnClickListener(v -> onSearchTypeThreeClick(typeDialog, activity, url, optionDialog, v));

        RLParent.setOnClickListener(v -> onDialogDismissClick(typeDialog, v));

        typeDialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        );

        typeDialog.show();

        typeDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        );
    }

    /**
     * Says that the live wallpaper could not be applied, for devices with no live wallpaper picker.
     */
    public static void showLiveWallpaperErrorDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.apply_error)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Bottom-aligned, full-width, content-height window with R.style.c animations and an R.color.c
     * background; showBottomDialog sets the same values inline.
     */
    public static void applyDialogStyle(Dialog dialog) {
        dialog.getWindow().getAttributes().windowAnimations = R.style.c;
        dialog.getWindow().setBackgroundDrawableResource(R.color.c);
        dialog.getWindow().getDecorView().setSystemUiVisibility(4871);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Every tracked handler dismisses the dialog and clears currentDialog before calling back, so
     * a callback may open another tracked dialog without hitting the guard. This one serves X3 in
     * showDialog's two-row layout and reports onCancel.
     */
    private static void onOptionOneClick(DialogCallback callback, View v) {
        currentDialog.dismiss();
        currentDialog = null;
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * Serves Y3 in showDialog's two-row layout and reports onConfirm.
     */
    private static void onOptionTwoClick(DialogCallback callback, View v) {
        currentDialog.dismiss();
        currentDialog = null;
        if (callback != null) {
            callback.onConfirm();
        }
    }

    /**
     * Serves the outer y5 area in showDialog: it closes the dialog and reports nothing.
     */
    private static void onDismissNoCallback(View v) {
        currentDialog.dismiss();
        currentDialog = null;
    }

    /**
     * Does nothing; having a click listener makes the inner panel consume taps, so they do not
     * reach the outer y5 area and close the dialog.
     */
    private static void onEmptyClick(View v) {
    }

    /**
     * Serves the J1 close icon in showDialog: it closes the dialog and reports nothing.
     */
    private static void onDismissTapClick(View v) {
        currentDialog.dismiss();
        currentDialog = null;
    }

    /**
     * Serves G in showDialog and reports onCancel.
     */
    private static void onPositiveClick(DialogCallback callback, View v) {
        currentDialog.dismiss();
        currentDialog = null;
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * Serves H in showDialog and reports onConfirm.
     */
    private static void onSecondaryClick(DialogCallback callback, View v) {
        currentDialog.dismiss();
        currentDialog = null;
        if (callback != null) {
            callback.onConfirm();
        }
    }

    /**
     * Serves G in showBottomDialog and reports onCancel.
     */
    private static void onAcceptClick(DialogCallback callback, View v) {
        currentDialog.dismiss();
        currentDialog = null;
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * Serves H in showBottomDialog and reports onConfirm.
     */
    private static void onTertiaryClick(DialogCallback callback, View v) {
        currentDialog.dismiss();
        currentDialog = null;
        if (callback != null) {
            callback.onConfirm();
        }
    }

    /**
     * Serves X3 in showImageDialog and reports onCancel.
     */
    private static void onConfirmClick(DialogCallback callback, View v) {
        currentDialog.dismiss();
        currentDialog = null;
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * Serves Y3 in showImageDialog and reports onConfirm.
     */
    private static void onDeclineClick(DialogCallback callback, View v) {
        currentDialog.dismiss();
        currentDialog = null;
        if (callback != null) {
            callback.onConfirm();
        }
    }

    /**
     * Sends a fixed query under SearchManager.QUERY with ACTION_SEARCH, the same extra and action
     * a search widget delivers.
     */
    private static void onTrendingClick(Dialog dialog, Activity activity, LinearLayout offerLayout, View v) {
        dialog.dismiss();
        CommonUtils.hideKeyboard(activity, offerLayout);
        Intent intent = new Intent(activity, SearchImageActivity.class);
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, "Trending Wallpaper");
        activity.startActivity(intent);
    }

    /**
     * Dismisses the local trending dialog only; currentDialog is untouched.
     */
    private static void onDismissClick(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Each mode handler closes the picker first, then passes the mode and the still-unshown
     * optionDialog to WallpaperUtils.
     */
    private static void onSearchTypeTwoClick(Dialog typeDialog, Activity activity, String url, Dialog optionDialog, View v) {
        typeDialog.dismiss();
        WallpaperUtils.setWallpaperWithDialog(activity, url, 2, optionDialog);
    }

    private static void onSearchTypeOneClick(Dialog typeDialog, Activity activity, String url, Dialog optionDialog, View v) {
        typeDialog.dismiss();
        WallpaperUtils.setWallpaperWithDialog(activity, url, 1, optionDialog);
    }

    private static void onSearchTypeThreeClick(Dialog typeDialog, Activity activity, String url, Dialog optionDialog, View v) {
        typeDialog.dismiss();
        WallpaperUtils.setWallpaperWithDialog(activity, url, 3, optionDialog);
    }

    /**
     * Closes the picker with no wallpaper call.
     */
    private static void onDialogDismissClick(Dialog dialog, View v) {
        dialog.dismiss();
    }
}
