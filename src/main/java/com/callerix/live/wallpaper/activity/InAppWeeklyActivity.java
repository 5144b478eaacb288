/*
 * Shows a subscription offer and runs its purchase flow through a billing helper. onCreate reads
 * the splash flags, may hide the close button until a wait time has passed, routes system back
 * through navigateBack, and creates the billing helper last. When billing setup finishes, plan
 * details for the product id stored in preferences fill the price labels, and only then is the
 * purchase button wired. A purchase tap checks ownership before launching the purchase. A
 * successful purchase marks the user premium, sends a local "premium_purchase" broadcast and
 * leaves the screen.
 */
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
    /**
     * Both flags stay false when the intent has no extras; either one being true puts the screen
     * in the first-run flow.
     */
    private boolean fromSplash, fromSplashDirect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityInAppWeeklyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (getIntent() != null && getIntent().getExtras() != null) {
            fromSplash = getIntent().getExtras().getBoolean(Constants.fromSplashKey, false);
            fromSplashDirect = getIntent().getExtras().getBoolean(Constants.fromSplashDirectKey, false);
            // Only fromSplash shows innerLayout; fromSplashDirect leaves it as the layout defines
            // it.
            if (fromSplash) {
                binding.innerLayout.setVisibility(View.VISIBLE);
            }
        }

        if (fromSplash || fromSplashDirect) {
            binding.image1.setVisibility(View.GONE);

            // The close button stays hidden for the configured wait. For example, 5 gives a 5000
            // ms timer ticking every 1000 ms, and the button appears in onFinish. A wait of 0
            // shows it at once.
            long timerSeconds = AppDataUtils.getWaitTimeInSecond();
            if (timerSeconds != 0) {
                new CountDownTimer(timerSeconds * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        binding.image1.setVisibility(View.VISIBLE);
                    }

                }.start();
            } else {
                binding.image1.setVisibility(View.VISIBLE);
            }
        } else {
            binding.image1.setVisibility(View.VISIBLE);
        }

        // System back uses the same gate as the close button, so it does nothing while the button
        // is hidden in the splash flow.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                navigateBack();
            }
        });

        setupClickListeners();

        // Setup completion calls back into onCustomBillingSetupFinished, which starts the plan
        // lookup.
        billing = new CustomInAppBilling(this, this);
    }

    private void setupClickListeners() {
        binding.subtitle2.setSelected(true);

        // OR-ing with the current flags adds the underline without dropping flags already set on
        // the paint.
        binding.titlesubName1_in.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | binding.titlesubName1_in.getPaint().getFlags());
        binding.subtitle9.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | binding.subtitle9.getPaint().getFlags());

        binding.image1.setOnClickListener(this::onCloseClicked);
        binding.titlesubName1_in.setOnClickListener(this::onTermsClicked);
        binding.subtitle9.setOnClickListener(this::onPrivacyClicked);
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
            // Falls back to an empty product id when none has been stored.
            String productId = SharePrefUtils.getString(Constants.subscriptionKey, "");
            billing.querySubscriptionProductDetails(productId, this::updatePlanDetails);
        }
    }

    private void updatePlanDetails(PlanDetails planDetails) {
        // Skips the update if the screen is closing. A null result leaves the progress bar showing
        // and the purchase button unwired.
        if (isFinishing() || planDetails == null) return;

        priceText = planDetails.getFormattedPrice();
        periodText = planDetails.getTrialPeriod();
        isFreeTrial = planDetails.isFree();
        binding.progressBar.setVisibility(View.GONE);

        // Both branches label the price as price + "/" + a period. A trial uses the trial period;
        // otherwise the billing period is used.
        if (isFreeTrial) {
            binding.title.setText(getString(R.string.e1));
            binding.titleName_in.setText(priceText + "/" + periodText);
        } else {
            binding.title.setText(getString(R.string.g1));
            binding.titleName_in.setText(priceText + "/" + planDetails.getBillingPeriod());
        }

        // Taps on the footer do nothing until plan details have arrived and this runs.
        setupPurchaseButton();
    }

    @Override
    public void onPurchaseSuccessFully(String productId, Purchase purchase) {
        AppDataUtils.setPremiumUser(true);
        // Other screens listening locally for "premium_purchase" can refresh their state without
        // polling.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("premium_purchase"));

        Toast.makeText(this, getResources().getString(R.string.t), Toast.LENGTH_LONG).show();
        navigateBack();
    }

    private void onCloseClicked(View view) {
        navigateBack();
    }

    private void onTermsClicked(View view) {
        String termsUrl = AppDataUtils.getTermsAndConditions();
        // An empty URL shows a toast instead of opening the web view. The link's own text becomes
        // the page title.
        if (!termsUrl.isEmpty()) {
            Intent intent = new Intent(InAppWeeklyActivity.this, WebViewActivity.class);
            intent.putExtra("URL", termsUrl);
            intent.putExtra("TITLE", binding.titlesubName1_in.getText().toString());
            startActivity(intent);
        } else {
            Toast.makeText(this, getResources().getString(R.string.n0), Toast.LENGTH_SHORT).show();
        }
    }

    private void onPrivacyClicked(View view) {
        String privacyUrl = AppDataUtils.getPrivacyPolicy();
        if (!privacyUrl.isEmpty()) {
            Intent intent = new Intent(InAppWeeklyActivity.this, WebViewActivity.class);
            intent.putExtra("URL", privacyUrl);
            intent.putExtra("TITLE", binding.subtitle9.getText().toString());
            startActivity(intent);
        } else {
            Toast.makeText(this, getResources().getString(R.string.m0), Toast.LENGTH_SHORT).show();
        }
    }

    private void navigateBack() {
        if (fromSplash || fromSplashDirect) {
            // Closing is blocked until the close button has been revealed
            if (binding.image1.getVisibility() != View.VISIBLE)
                return;

            // The splash flow always continues to HomeActivity with fromSplashKey true, whichever
            // of the two flags was set.
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra(Constants.fromSplashKey, true);
            startActivity(intent);
        }
        finish();
    }

    private void setupPurchaseButton() {
        binding.footer.setOnClickListener(this::onPurchaseClicked);
    }

    private void onPurchaseClicked(View v) {
        // Debounces taps: the footer is unclickable for one second, then re-enabled unless the
        // activity is finishing.
        binding.footer.setClickable(false);
        new Handler(Looper.getMainLooper()).postDelayed(this::enablePurchaseButton, 1000);

        String productId = SharePrefUtils.getString(Constants.subscriptionKey, "");
        // Ownership is checked first. An already owned subscription only shows a toast; otherwise
        // the click is logged and the purchase launched.
        billing.checkSubscriptionOwnership(productId, isPurchased -> onPurchaseResult(productId, isPurchased));
    }

    private void enablePurchaseButton() {
        if (!isFinishing()) {
            binding.footer.setClickable(true);
        }
    }

    private void onPurchaseResult(String productId, boolean isPurchased) {
        if (isPurchased) {
            Toast.makeText(InAppWeeklyActivity.this, R.string.y0, Toast.LENGTH_SHORT).show();
        } else {
            CustomFirebaseUtils.logEvent(InAppWeeklyActivity.this, "Click_On_New_Weekly_Plan", "msg", "new weekly plan clicked");
            billing.launchSubscriptionPurchase(InAppWeeklyActivity.this, productId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billing != null) {
            // Releases the billing connection opened in onCreate.
            billing.endConnection();
        }
    }
}
