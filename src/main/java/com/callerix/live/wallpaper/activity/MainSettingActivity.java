/*
 * Builds a settings screen whose rows lead to the purchase screen, language selection, sharing,
 * purchase restore, a rate dialog and in-app web pages for policy, terms and support. onCreate
 * looks up the views, requests a native ad into the container, attaches the listeners, creates the
 * billing client and fills in the title and version text. The billing client is shared by restore,
 * reset and onDestroy, and reset and onDestroy both end its connection. Share and rate use one
 * shared click timestamp, so a tap on either one blocks both for two seconds.
 */
package com.callerix.live.wallpaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.CustomRateDialog;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.jaltanix.customadstimer.AppDataUtils;
import com.jaltanix.custominapppurchase.utils.CustomInAppBilling;

import java.util.List;

public class MainSettingActivity extends BaseActivity {

    TextView versionText;
    LinearLayout shareLayout;
    ConstraintLayout clearLayout;
    LinearLayout supportLayout;
    LinearLayout policyLayout;
    LinearLayout restoreLayout;
    LinearLayout languageLayout;
    LinearLayout rateLayout;
    LinearLayout termsLayout;
    LinearLayout adContainer;

    ShimmerFrameLayout shimmerLayout;
    RelativeLayout nativeAdLayout;

    ImageView backButton;
    TextView titleText;
    CustomInAppBilling billing;

    /**
     * Elapsed-realtime milliseconds of the last accepted share or rate tap; the starting zero lets
     * the first tap through.
     */
    private long lastClickTime = 0;

    private void restorePurchases() {
        // The result is reported the same way on success and on error, so a failed query still
        // sets the premium flag from whatever product lists the client holds.
        billing.queryInAppPurchasesThenSubs(new CustomInAppBilling.IPurchasesResponseListener() {
            @Override
            public void onSuccess() {
                showRestoreResult();
            }

            @Override
            public void onPurchasesError() {
                showRestoreResult();
            }
        });
    }

    private void showRestoreResult() {
        List<?> restored = billing.getSubscriptionProductIds();
        // The user counts as premium when either the in-app list or the subscription list is
        // non-empty; when both are empty the flag is cleared.
        AppDataUtils.setPremiumUser(!billing.getInAppProductIds().isEmpty()
                || !restored.isEmpty());
        if (AppDataUtils.isPremiumUser()) {
            Toast.makeText(this, getResources().getString(R.string.P0), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getResources().getString(R.string.j0), Toast.LENGTH_SHORT).show();
        }
    }

    private void onCloseClicked(View ignored) {
        finish();
    }

    private void onResetClicked(View ignored) {
        // Ends this screen's billing connection before handing over to the purchase screen.
        if(billing != null)
        {
            billing.endConnection();
        }

        Constants.startPurchaseActivity(this,null);

    }

    private void onLanguageClicked(View ignored) {
        startActivity(new Intent(MainSettingActivity.this, LanguageSelectActivity.class));
    }

    private void onShareClicked(View ignored) {
        shareApp();
    }

    private void onRestoreClicked(View ignored) {
        restorePurchases();
    }

    private void onPolicyClicked(View ignored) {
        String url = AppDataUtils.getPrivacyPolicy();
        // An empty policy address shows a toast instead of opening a web page.
        if (!url.isEmpty()) {
            Intent intent = new Intent(MainSettingActivity.this, WebViewActivity.class);
            intent.putExtra("URL", url);
            intent.putExtra("TITLE", getResources().getString(R.string.w0));
            startActivity(intent);
        } else {
            Toast.makeText(this, getResources().getString(R.string.x0), Toast.LENGTH_SHORT).show();
        }
    }

    private void onRateClicked(View ignored) {
        // Drops taps within 2000 ms of the last accepted one: a tap at 10,000 ms followed by one
        // at 11,500 ms gives 1,500, so the second tap is ignored.
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000) return;
        lastClickTime = SystemClock.elapsedRealtime();
        CustomRateDialog customRateDialog = new CustomRateDialog();
        customRateDialog.showRateDialog(MainSettingActivity.this, null);
    }

    private void onTermsClicked(View ignored) {
        String url = AppDataUtils.getTermsAndConditions();
        Intent intent = new Intent(MainSettingActivity.this, WebViewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("TITLE", getResources().getString(R.string.g0));
        startActivity(intent);
    }

    private void onSupportClicked(View ignored) {
        // Support opens the store domain address in the web view and shows a toast when that
        // address is empty.
        String url = AppDataUtils.getStoreDomain();
        if (!url.isEmpty()) {
            Intent intent = new Intent(MainSettingActivity.this, WebViewActivity.class);
            intent.putExtra("URL", url);
            intent.putExtra("TITLE", getResources().getString(R.string.h1));
            startActivity(intent);
        } else {
            Toast.makeText(this, getResources().getString(R.string.n0), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must run after findViews, because every listener is set on a field that findViews fills.
     */
    private void setClickListeners() {
        backButton.setOnClickListener(this::onCloseClicked);
        clearLayout.setOnClickListener(this::onResetClicked);
        languageLayout.setOnClickListener(this::onLanguageClicked);
        shareLayout.setOnClickListener(this::onShareClicked);
        restoreLayout.setOnClickListener(this::onRestoreClicked);
        policyLayout.setOnClickListener(this::onPolicyClicked);
        rateLayout.setOnClickListener(this::onRateClicked);
        termsLayout.setOnClickListener(this::onTermsClicked);
        supportLayout.setOnClickListener(this::onSupportClicked);
    }

    void shareApp() {
        // Uses the same timestamp as onRateClicked, so a recent rate tap also blocks sharing.
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000) return;
        lastClickTime = SystemClock.elapsedRealtime();
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The shared text is two string resources joined by a space, with the package name
        // appended directly to the second.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.Y0) + " " + getResources().getString(R.string.q0) + getPackageName());
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, "4K Wallpaper"));
    }

    private void findViews() {
        shareLayout = findViewById(R.id.Q3);
        clearLayout = findViewById(R.id.j0);
        supportLayout = findViewById(R.id.S3);
        policyLayout = findViewById(R.id.N3);
        restoreLayout = findViewById(R.id.P3);
        languageLayout = findViewById(R.id.K3);
        rateLayout = findViewById(R.id.O3);
        termsLayout = findViewById(R.id.M3);
        adContainer = findViewById(R.id.E3);
        shimmerLayout = findViewById(R.id.v6);
        versionText = findViewById(R.id.r8);
        titleText = findViewById(R.id.B4);
        backButton = findViewById(R.id.G1);
        nativeAdLayout = findViewById(R.id.v5);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r);

        // Views are looked up first because the ad request and the listeners below both read these
        // fields.
        findViews();
        AdsManager.showNativeAd(this, adContainer, shimmerLayout, SetAdData.SHOW_NATIVE_APP_SETTING_SCREEN, R.layout.E,null);


        setClickListeners();
        // Creating the client after the listeners is enough, because billing is only used once a
        // row is tapped or the screen is destroyed.
        billing = new CustomInAppBilling(this, null);
        titleText.setText(getResources().getString(R.string.W0));
        String str = getResources().getString(R.string.P1) + " : 1.14";
        versionText.setText(str);
        // The callback is enabled from the start and just finishes the screen.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                MainSettingActivity.this.finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(billing != null)
        {
            billing.endConnection();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reads again whether ads are enabled and sets the native ad layout's
        // visibility from that.
        if (nativeAdLayout != null) {
            if (AdsManager.isAdsEnabled()) {
                nativeAdLayout.setVisibility(View.GONE);
            } else {
                nativeAdLayout.setVisibility(View.VISIBLE);
            }
        }

    }
}
