/*
 * Builds the settings screen: onCreateView inflates the binding, shows the header row only while
 * AdsManager reports ads as disabled, attaches handlers to eight rows and opens a billing client
 * that stays open until onDestroyView. Most rows start an activity (web page, language picker,
 * purchase screen) or a share chooser. The restore row asks the billing client for purchases, then
 * recomputes the premium flag and shows a toast whether the query succeeded or failed. The rate
 * and share handlers share one click timestamp, so a click on either blocks both for two seconds.
 */
package com.callerix.live.wallpaper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.activity.LanguageSelectActivity;
import com.callerix.live.wallpaper.activity.WebViewActivity;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.databinding.FragmentSettingBinding;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.CustomRateDialog;
import com.jaltanix.customadstimer.AppDataUtils;
import com.jaltanix.custominapppurchase.utils.CustomInAppBilling;

import java.util.List;

public class SettingFragment extends Fragment {
    FragmentSettingBinding binding;
    CustomInAppBilling billing;
    /**
     * Time of the last accepted rate or share click, in elapsedRealtime milliseconds. It is
     * shared, so a rate click also blocks a share click made within two seconds.
     */
    private long lastClickTime = 0;

    private void onRestoreClick(View v) {
        restorePurchases();
    }

    private void onTermsClick(View v) {
        // The URL is read from AppDataUtils on each click, so a value set after the screen opened
        // is still picked up.
        String termsUrl = AppDataUtils.getTermsAndConditions();
        if (!termsUrl.isEmpty()) {
            Intent intent = new Intent(requireActivity(), WebViewActivity.class);
            intent.putExtra("URL", termsUrl);
            intent.putExtra("TITLE", getResources().getString(R.string.w0));
            startActivity(intent);
        } else {
            Toast.makeText(requireActivity(), getResources().getString(R.string.x0), Toast.LENGTH_SHORT).show();
        }
    }

    private void onRateClick(View v) {
        // Debounce on the monotonic boot clock, which wall-clock changes do not affect. For
        // example, clicks at 10000 and 11500 open one dialog, and a click at 12100 opens another.
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000)
            return;
        lastClickTime = SystemClock.elapsedRealtime();
        new CustomRateDialog().showRateDialog(requireActivity(), null);
    }

    /**
     * Help and feedback both open the store domain and differ only in the title string passed to
     * WebViewActivity.
     */
    private void onHelpClick(View v) {
        String helpUrl = AppDataUtils.getStoreDomain();
        Intent intent = new Intent(requireActivity(), WebViewActivity.class);
        intent.putExtra("URL", helpUrl);
        intent.putExtra("TITLE", getResources().getString(R.string.g0));
        startActivity(intent);
    }

    private void onFeedbackClick(View v) {
        String feedbackUrl = AppDataUtils.getStoreDomain();
        if (!feedbackUrl.isEmpty()) {
            Intent intent = new Intent(requireActivity(), WebViewActivity.class);
            intent.putExtra("URL", feedbackUrl);
            intent.putExtra("TITLE", getResources().getString(R.string.h1));
            startActivity(intent);
        } else {
            Toast.makeText(requireActivity(), getResources().getString(R.string.n0), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must run after binding is assigned in onCreateView. Each row is mapped to exactly one
     * handler by method reference.
     */
    private void bindClickListeners() {
        binding.headerLayout.setOnClickListener(this::onPremiumClick);
        binding.optionLayout1.setOnClickListener(this::onLanguageClick);
        binding.optionLayout6.setOnClickListener(this::onShareClick);
        binding.optionLayout5.setOnClickListener(this::onRestoreClick);
        binding.optionLayout3.setOnClickListener(this::onTermsClick);
        binding.optionLayout4.setOnClickListener(this::onRateClick);
        binding.optionLayout2.setOnClickListener(this::onHelpClick);
        binding.optionLayout7.setOnClickListener(this::onFeedbackClick);
    }

    private void restorePurchases() {
        // Both callbacks recompute the status, so a failed query still ends in a toast based on
        // whatever product ids the client already holds.
        billing.queryInAppPurchasesThenSubs(new CustomInAppBilling.IPurchasesResponseListener() {
            @Override
            public void onSuccess() {
                refreshProStatus();
            }

            @Override
            public void onPurchasesError() {
                refreshProStatus();
            }
        });
    }

    private void showPurchaseStatus() {
        List subscriptionIds = billing.getSubscriptionProductIds();
        // The user counts as premium if the client holds any in-app or subscription product id.
        // For example, no in-app ids and one subscription id set the flag to true. The flag is
        // stored before the next line reads it back for the toast text.
        AppDataUtils.setPremiumUser(!billing.getInAppProductIds().isEmpty() || !subscriptionIds.isEmpty());
        String message = AppDataUtils.isPremiumUser() ? getResources().getString(R.string.P0) : getResources().getString(R.string.j0);
        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show();
    }


    private void onPremiumClick(View v) {
        // Ends this fragment's billing connection before the purchase screen opens. The same
        // client is ended again in onDestroyView.
        if (billing != null)
            billing.endConnection();
        Bundle bundle = new Bundle();
        bundle.putBoolean(Constants.IS_FROM_HOME, true);
        Constants.startPurchaseActivity(requireActivity(), bundle);
    }

    private void onLanguageClick(View v) {
        startActivity(new Intent(requireActivity(), LanguageSelectActivity.class));
    }

    private void onShareClick(View v) {
        shareApp();
    }


    void shareApp() {
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000)
            return;
        lastClickTime = SystemClock.elapsedRealtime();
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.m));
        // The package name is appended directly after the second string, with no separator.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.Y0) + " " + getResources().getString(R.string.q0) + requireActivity().getPackageName());
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, "4K Wallpaper"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void refreshProStatus() {
        showPurchaseStatus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSettingBinding.inflate(getLayoutInflater());
        // Applied again in onResume, so the header follows changes to the ads setting made while
        // this screen was in the background.
        binding.headerLayout.setVisibility(AdsManager.isAdsEnabled() ? View.GONE : View.VISIBLE);
        bindClickListeners();
        // Created after the listeners are bound, but clicks cannot arrive until the view is
        // returned, so restore and premium find it set.
        billing = new CustomInAppBilling(requireActivity(), null);
        // The version label is the localized prefix plus a fixed literal, not a value read from
        // the package info.
        String versionText = getResources().getString(R.string.P1) + " : 1.14";
        binding.versionText.setText(versionText);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the connection opened in onCreateView; a recreated view opens a new one.
        if (billing != null)
            billing.endConnection();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.headerLayout.setVisibility(AdsManager.isAdsEnabled() ? View.GONE : View.VISIBLE);
    }
}
