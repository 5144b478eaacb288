package com.callerix.live.wallpaper.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.databinding.ActivityInAppWeeklyBinding;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.android.billingclient.api.Purchase;
import com.jaltanix.customadstimer.AppDataUtils;
import com.jaltanix.customadstimer.utils.CustomFirebaseUtils;
import com.jaltanix.custominapppurchase.utils.CustomInAppBilling;
import com.jaltanix.custominapppurchase.utils.PlanDetails;

public class InAppWeeklyActivity extends BaseActivity implements CustomInAppBilling.CustomBillingPurchaseListener {

    private ActivityInAppWeeklyBinding binding;
    private CustomInAppBilling billing;
    private String priceText = "";
    private String periodText = "";
    private Boolean isFreeTrial = false;
    private boolean fromSplash, fromSplashDirect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityInAppWeeklyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (getIntent() != null && getIntent().getExtras() != null) {
            fromSplash = getIntent().getExtras().getBoolean(Constants.IS_FROM_SPLASH, false);
            fromSplashDirect = getIntent().getExtras().getBoolean(Constants.IS_DIRECT_PREMIUM, false);
            if (fromSplash) {
                binding.K.setVisibility(View.VISIBLE);
            }
        }

        if (fromSplash || fromSplashDirect) {
            binding.z.setVisibility(View.GONE);

            long timerSeconds = AppDataUtils.getCloseButtonDelaySeconds();
            if (timerSeconds != 0) {
                new CountDownTimer(timerSeconds * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        binding.z.setVisibility(View.VISIBLE);
                    }

                }.start();
            } else {
                binding.z.setVisibility(View.VISIBLE);
            }
        } else {
            binding.z.setVisibility(View.VISIBLE);
        }

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                navigateBack();
            }
        });

        setupClickListeners();

        billing = new CustomInAppBilling(this, this);
    }

    private void setupClickListeners() {
        binding.T.setSelected(true);

        binding.A0.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | binding.A0.getPaint().getFlags());
        binding.Y.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | binding.Y.getPaint().getFlags());

        binding.z.setOnClickListener(this::onCloseClicked);
        binding.A0.setOnClickListener(this::onTermsClicked);
        binding.Y.setOnClickListener(this::onPrivacyClicked);
    }

    @Override
    public void onCustomBillingSetupFinished() {
        restorePurchase();
    }

    @Override
    public void onSetupError() {
    }

    @Override
    public void onPurchasesError() {
    }

    private void restorePurchase() {
        if (billing != null) {
            String productId = SharePrefUtils.getString(Constants.PREF_WEEKLY_PRODUCT_ID, "");
            billing.queryProductDetails(productId, this::updatePlanDetails);
        }
    }

    private void updatePlanDetails(PlanDetails planDetails) {
        if (isFinishing() || planDetails == null) return;

        priceText = planDetails.getPrice();
        periodText = planDetails.getTrialPeriod();
        isFreeTrial = planDetails.isFreeTrial();
        binding.M.setVisibility(View.GONE);

        if (isFreeTrial) {
            binding.O.setText(getString(R.string.e1));
            binding.B0.setText(priceText + "/" + periodText);
        } else {
            binding.O.setText(getString(R.string.g1));
            binding.B0.setText(priceText + "/" + planDetails.getBillingPeriod());
        }

        setupPurchaseButton();
    }

    @Override
    public void onPurchaseSuccessFully(String productId, Purchase purchase) {
        AppDataUtils.setPremium(true);
        LocalBroadcastManager.getInstance(getApplicationContext()).d(new Intent("premium_purchase"));

        Toast.makeText(this, getResources().getString(R.string.t), Toast.LENGTH_LONG).show();
        navigateBack();
    }

    private void onCloseClicked(View view) {
        navigateBack();
    }

    private void onTermsClicked(View view) {
        String termsUrl = AppDataUtils.getTermsUrl();
        if (!termsUrl.isEmpty()) {
            Intent intent = new Intent(InAppWeeklyActivity.this, WebViewActivity.class);
            intent.putExtra("URL", termsUrl);
            intent.putExtra("TITLE", binding.A0.getText().toString());
            startActivity(intent);
        } else {
            Toast.makeText(this, getResources().getString(R.string.n0), Toast.LENGTH_SHORT).show();
        }
    }

    private void onPrivacyClicked(View view) {
        String privacyUrl = AppDataUtils.getPrivacyUrl();
        if (!privacyUrl.isEmpty()) {
            Intent intent = new Intent(InAppWeeklyActivity.this, WebViewActivity.class);
            intent.putExtra("URL", privacyUrl);
            intent.putExtra("TITLE", binding.Y.getText().toString());
            startActivity(intent);
        } else {
            Toast.makeText(this, getResources().getString(R.string.m0), Toast.LENGTH_SHORT).show();
        }
    }

    private void navigateBack() {
        if (fromSplash || fromSplashDirect) {
            // Closing is blocked until the close button has been revealed
            if (binding.z.getVisibility() != View.VISIBLE)
                return;

            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra(Constants.IS_FROM_SPLASH, true);
            startActivity(intent);
        }
        finish();
    }

    private void setupPurchaseButton() {
        binding.w.setOnClickListener(this::onPurchaseClicked);
    }

    private void onPurchaseClicked(View v) {
        binding.w.setClickable(false);
        new Handler(Looper.getMainLooper()).postDelayed(this::enablePurchaseButton, 1000);

        String productId = SharePrefUtils.getString(Constants.PREF_WEEKLY_PRODUCT_ID, "");
        billing.isPurchased(productId, isPurchased -> onPurchaseResult(productId, isPurchased));
    }

    private void enablePurchaseButton() {
        if (!isFinishing()) {
            binding.w.setClickable(true);
        }
    }

    private void onPurchaseResult(String productId, boolean isPurchased) {
        if (isPurchased) {
            Toast.makeText(InAppWeeklyActivity.this, R.string.y0, Toast.LENGTH_SHORT).show();
        } else {
            CustomFirebaseUtils.logEvent(InAppWeeklyActivity.this, "Click_On_New_Weekly_Plan", "msg", "new weekly plan clicked");
            billing.launchPurchaseFlow(InAppWeeklyActivity.this, productId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billing != null) {
            billing.endConnection();
        }
    }
}
