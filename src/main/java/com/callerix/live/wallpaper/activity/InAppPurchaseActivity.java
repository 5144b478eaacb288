/*
 * Shows a premium upsell screen with a slider of feature slides, three subscription plans (weekly,
 * monthly, six-month) and a one-time purchase offer whose product switches with a reward
 * countdown. onCreate inflates the views, reads launch flags, wires clicks and back handling, then
 * creates CustomInAppBilling only when ads are not enabled; its setup callback loads plan prices
 * and the offer state. Weekly details are requested first and only their callback requests the
 * monthly and six-month details, so weeklyPrice is set before the discount labels use it. Plan
 * taps store selectedPlan, which the continue button reads. Every purchase path checks ownership
 * before launching billing, and a successful purchase marks the user premium, broadcasts
 * "premium_purchase" and leaves through navigateHome.
 */
package com.callerix.live.wallpaper.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.adapters.PremiumSilderPager;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.databinding.ActivityInAppPurchaseBinding;
import com.callerix.live.wallpaper.utils.CommonUtils;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.CustomFirebaseEventUtils;
import com.callerix.live.wallpaper.utils.CustomPremiumDialog;
import com.callerix.live.wallpaper.utils.InAppPurchaseViewpagerModel;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.android.billingclient.api.Purchase;
import com.jaltanix.customadstimer.AppDataUtils;
import com.jaltanix.customadstimer.utils.LogUtils;
import com.jaltanix.custominapppurchase.utils.CustomInAppBilling;
import com.jaltanix.custominapppurchase.utils.PlanDetails;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InAppPurchaseActivity extends BaseActivity {

    /**
     * Holds the most recent purchase-sound player; back handling and onPause pause only this
     * instance.
     */
    MediaPlayer mediaPlayer;
    /**
     * The three from* flags come from launch extras and decide whether navigateHome opens
     * HomeActivity before finishing.
     */
    boolean fromOnboarding;
    boolean fromHome;
    boolean fromSplash;
    /**
     * Stays null when ads are enabled, because setupBilling is only called on the non-ads branch
     * of onCreate.
     */
    CustomInAppBilling billing;
    /**
     * Raw numeric prices used for discount math; monthly and six-month discounts divide by values
     * built from weeklyPrice.
     */
    float weeklyPrice, monthlyPrice, sixMonthPrice;
    private ActivityInAppPurchaseBinding binding;
    /**
     * Product ids, formatted prices and trial flags are filled from the details callbacks and fed
     * to updateTrialText when a plan is selected.
     */
    private String weekPlanId, monthlyPlanId, sixMonthPlanId;
    private String weekPriceText, monthlyPriceText, sixMonthPriceText;
    private boolean weekHasTrial, monthlyHasTrial, sixMonthHasTrial;
    /**
     * Parallel to offerTitles and offerDescriptions; setupViewPager loops over offerImages.length,
     * so all three arrays must keep the same length (four).
     */
    int[] offerImages = {R.drawable.premium_slide_1, R.drawable.premium_slide_2, R.drawable.premium_slide_3, R.drawable.premium_slide_4};
    String[] offerTitles = new String[4];
    String[] offerDescriptions = new String[4];
    /**
     * Plan code read by onContinueClick: 1 is monthly (constraintLayout6), 2 is six-month
     * (constraintLayout9) and 3 is weekly (constraintLayout7); it starts at 2 to match the
     * six-month card highlighted by onSixMonthDetails.
     */
    int selectedPlan = 2;

    /**
     * Elapsed-realtime stamp of the last accepted continue tap, used for a 1500 ms debounce.
     */
    private long lastClickTime = 0;

    /**
     * Ownership callback for the monthly plan reached from selectMonthlyPlan: shows a toast if
     * already owned, otherwise launches the subscription flow for the id stored under "oneMonth".
     */
    private void onOneMonthContinueResult(boolean owned) {
        if (owned) {
            Toast.makeText(this, R.string.already_subscribed, Toast.LENGTH_SHORT).show();
        } else {
            billing.launchSubscriptionPurchase(this, SharePrefUtils.getString("oneMonth", ""));
        }
    }

    /**
     * Same outcome as onOneMonthContinueResult, but reached from the continue button when
     * selectedPlan is 1.
     */
    private void onOneMonthPurchaseResult(boolean owned) {
        if (owned) {
            Toast.makeText(this, R.string.already_subscribed, Toast.LENGTH_SHORT).show();
        } else {
            billing.launchSubscriptionPurchase(this, SharePrefUtils.getString("oneMonth", ""));
        }
    }

    /**
     * Ownership callback for the six-month plan reached from the continue button; a missing stored
     * id yields an empty string passed to the billing helper.
     */
    private void onSixMonthContinueResult(boolean owned) {
        if (owned) {
            Toast.makeText(this, R.string.already_subscribed, Toast.LENGTH_SHORT).show();
        } else {
            billing.launchSubscriptionPurchase(this, SharePrefUtils.getString("sixMonth", ""));
        }
    }

    /**
     * Ownership callback for the weekly plan reached from the continue button.
     */
    private void onWeekContinueResult(boolean owned) {
        if (owned) {
            Toast.makeText(this, R.string.already_subscribed, Toast.LENGTH_SHORT).show();
        } else {
            billing.launchSubscriptionPurchase(this, SharePrefUtils.getString("oneWeek", ""));
        }
    }

    /**
     * Routes the continue tap to the ownership check for the plan matching selectedPlan; a
     * selectedPlan value outside 1 to 3 does nothing.
     */
    private void onContinueClick(View view) {
        // The analytics event is logged before the debounce check, so rapid repeated taps are all
        // logged even though only the first starts a purchase.
        CustomFirebaseEventUtils.logEvent(this, "Click_premiumscreen_continue", "Tap Premium Screen Continue", "");

        // elapsedRealtime is monotonic, so wall-clock changes cannot shorten or lengthen the
        // debounce window; a tap 1499 ms after the previous accepted one is ignored, one at 1500
        // ms goes through.
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - lastClickTime < 1500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        switch (selectedPlan) {
            case 1:
                billing.checkSubscriptionOwnership(SharePrefUtils.getString("oneMonth", ""),
                        owned -> onOneMonthPurchaseResult(owned));
                break;
            case 2:
                billing.checkSubscriptionOwnership(SharePrefUtils.getString("sixMonth", ""),
                        owned -> onSixMonthContinueResult(owned));
                break;
            case 3:
                billing.checkSubscriptionOwnership(SharePrefUtils.getString("oneWeek", ""),
                        owned -> onWeekContinueResult(owned));
                break;
        }
    }

    /**
     * Asks the billing helper to refresh owned purchases; only on success does showRestoreResult
     * read the owned id lists.
     */
    private void onRestoreClick(View view) {
        billing.queryAllOwnedPurchases(new CustomInAppBilling.IPurchasesResponseListener() {
            @Override
            public void onSuccess() {
                showRestoreResult();
            }

            @Override
            public void onPurchasesError() {
                Toast.makeText(InAppPurchaseActivity.this, R.string.restore_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Marks the monthly card as selected, refreshes the trial text and button label, and recolours
     * all three cards so exactly one shows the selected background.
     */
    private void selectMonthlyPlan(View view) {
        selectedPlan = 1;
        updateTrialText(monthlyHasTrial, monthlyPriceText, monthlyPlanId);
        binding.constraintLayout7.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_week_plan_unselected));
        binding.constraintLayout6.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_plan_selected));
        binding.constraintLayout9.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_plan_unselected));

        // When purchase is allowed, selecting a plan goes straight into the ownership check and,
        // if not owned, the purchase flow, without waiting for the continue button.
        if (CommonUtils.isPurchaseAllowed()) {
            billing.checkSubscriptionOwnership(SharePrefUtils.getString("oneMonth", ""),
                    owned -> onOneMonthContinueResult(owned));
        }
    }

    /**
     * Ownership callback for the six-month plan reached from selectSixMonthPlan.
     */
    private void onSixMonthPurchaseResult(boolean owned) {
        if (owned) {
            Toast.makeText(this, R.string.already_subscribed, Toast.LENGTH_SHORT).show();
        } else {
            billing.launchSubscriptionPurchase(this, SharePrefUtils.getString("sixMonth", ""));
        }
    }

    /**
     * Six-month counterpart of selectMonthlyPlan, setting plan code 2.
     */
    private void selectSixMonthPlan(View view) {
        selectedPlan = 2;
        updateTrialText(sixMonthHasTrial, sixMonthPriceText, sixMonthPlanId);
        binding.constraintLayout7.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_week_plan_unselected));
        binding.constraintLayout6.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_plan_unselected));
        binding.constraintLayout9.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_plan_selected));

        if (CommonUtils.isPurchaseAllowed()) {
            billing.checkSubscriptionOwnership(SharePrefUtils.getString("sixMonth", ""),
                    owned -> onSixMonthPurchaseResult(owned));
        }
    }

    /**
     * Ownership callback for the weekly plan reached from selectWeekPlan.
     */
    private void onWeekPurchaseResult(boolean owned) {
        if (owned) {
            Toast.makeText(this, R.string.already_subscribed, Toast.LENGTH_SHORT).show();
        } else {
            billing.launchSubscriptionPurchase(this, SharePrefUtils.getString("oneWeek", ""));
        }
    }

    /**
     * Weekly counterpart of selectMonthlyPlan, setting plan code 3; the weekly card uses its own
     * selected and unselected drawables.
     */
    private void selectWeekPlan(View view) {
        selectedPlan = 3;
        updateTrialText(weekHasTrial, weekPriceText, weekPlanId);
        binding.constraintLayout7.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_week_plan_selected));
        binding.constraintLayout6.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_plan_unselected));
        binding.constraintLayout9.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_plan_unselected));

        if (CommonUtils.isPurchaseAllowed()) {
            billing.checkSubscriptionOwnership(SharePrefUtils.getString("oneWeek", ""),
                    owned -> onWeekPurchaseResult(owned));
        }
    }

    /**
     * Ownership callback for the countdown offer product (offerPrice1Key): launches a one-time
     * in-app purchase when not owned.
     */
    private void onOfferProductResult(boolean owned) {
        if (owned) {
            Toast.makeText(this, "This product already purchased.", Toast.LENGTH_SHORT).show();
        } else {
            billing.launchInAppPurchase(this, SharePrefUtils.getString(Constants.offerPrice1Key, ""));
        }
    }

    /**
     * Ownership callback for the regular offer product (offerPrice2Key), used once the countdown
     * has run out.
     */
    private void onRegularProductResult(boolean owned) {
        if (owned) {
            Toast.makeText(this, "This product already purchased.", Toast.LENGTH_SHORT).show();
        } else {
            billing.launchInAppPurchase(this, SharePrefUtils.getString(Constants.offerPrice2Key, ""));
        }
    }

    /**
     * While getRemainingRewardTime is positive the offerPrice1Key product is bought, otherwise the
     * offerPrice2Key product; for example 120 seconds left selects the first, 0 or a negative
     * value selects the second.
     */
    private void onPurchaseClick(View view) {
        Long remainingTime = getRemainingRewardTime();
        if (CommonUtils.isPurchaseAllowed()) {
            if (remainingTime > 0L) {
                billing.checkInAppOwnership(SharePrefUtils.getString(Constants.offerPrice1Key, ""),
                        owned -> onOfferProductResult(owned));
            } else {
                billing.checkInAppOwnership(SharePrefUtils.getString(Constants.offerPrice2Key, ""),
                        owned -> onRegularProductResult(owned));
            }
        }
    }

    /**
     * Creates a new player on every call and replaces the field; MediaPlayer.create returns null
     * when the sound cannot be prepared, hence the check. The owned argument is not read.
     */
    private void playPurchaseSound(boolean owned) {
        mediaPlayer = MediaPlayer.create(this, R.raw.purchase_sound);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * Runs only when the countdown offer is not owned; the sound then plays whenever the
     * regular-offer ownership check completes, whatever its result.
     */
    private void onRewardCheckResult(boolean rewarded) {
        if (!rewarded) {
            billing.checkInAppOwnership(SharePrefUtils.getString(Constants.offerPrice2Key, ""), owned -> playPurchaseSound(owned));
        }
    }

    /**
     * Shows the countdown offer price in textView5 and swaps the loading spinner for the offer
     * row.
     */
    private void showOffer(PlanDetails productDetails) {
        binding.progressBar1.setVisibility(View.GONE);
        binding.linearLayout2.setVisibility(View.VISIBLE);
        LogUtils.log("TAG", "setOffer: ======  > " + productDetails);
        binding.textView5.setText(productDetails.getFormattedPrice());

    }

    /**
     * Shows the regular offer price after the countdown has ended, using progressBar2 and
     * linearLayout5 instead of the countdown offer's views.
     */
    private void showDefaultOffer(PlanDetails productDetails) {
        binding.progressBar2.setVisibility(View.GONE);
        binding.linearLayout5.setVisibility(View.VISIBLE);
        binding.textView5.setText(productDetails.getFormattedPrice());
    }

    /**
     * Opens the in-app web page with the given URL, using the visible link label as the page
     * title.
     */
    private void openTermsPage(String getTermsConditionUrl, View v) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("URL", getTermsConditionUrl);
        intent.putExtra("TITLE", binding.textView20.getText().toString());
        startActivity(intent);
    }

    /**
     * Privacy counterpart of openTermsPage, taking its title from textView24.
     */
    private void openPrivacyPage(String getTermsConditionUrl, View v) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("URL", getTermsConditionUrl);
        intent.putExtra("TITLE", binding.textView24.getText().toString());
        startActivity(intent);
    }

    /**
     * Wires the card taps, purchase buttons and restore link; the back arrow goes through the same
     * handleBackPress as the system back gesture.
     */
    private void setClickListeners() {
        binding.imageView2.setOnClickListener(v -> onBackClick(v));
        binding.constraintLayout6.setOnClickListener(v -> selectMonthlyPlan(v));
        binding.constraintLayout9.setOnClickListener(v -> selectSixMonthPlan(v));
        binding.constraintLayout7.setOnClickListener(v -> selectWeekPlan(v));
        binding.relativeLayout1.setOnClickListener(v -> onPurchaseClick(v));
        binding.constraintLayout2.setOnClickListener(v -> onContinueClick(v));
        binding.textView21.setOnClickListener(v -> onRestoreClick(v));
    }

    /**
     * Called from the billing setup callback. While the countdown runs it may chain two ownership
     * checks when the reward was claimed, and loads the countdown offer price; after it ends it
     * loads the regular offer price and hides the countdown row.
     */
    private void loadOfferState() {
        Long remainingTime = getRemainingRewardTime();
        if (remainingTime > 0L) {
            // Only when the reward flag is set does the countdown offer ownership check run,
            // leading to onRewardCheckResult.
            if (SharePrefUtils.getBoolean(Constants.REWARD_CLAIMED, false)) {
                if (billing != null) {
                    billing.checkInAppOwnership(SharePrefUtils.getString(Constants.offerPrice1Key, ""),
                            owned -> onRewardCheckResult(owned));
                }
            }
            if (billing != null) {
                billing.queryInAppProductDetails(SharePrefUtils.getString(Constants.offerPrice1Key, ""), details -> showOffer(details));
            }
        } else {
            billing.queryInAppProductDetails(SharePrefUtils.getString(Constants.offerPrice2Key, ""), details -> showDefaultOffer(details));
            binding.linearLayout6.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one slide model per entry in offerImages from the string resources and binds them to
     * the slider; needs binding to be inflated first.
     */
    private void setupViewPager() {
        ArrayList<InAppPurchaseViewpagerModel> imagesModels = new ArrayList<>();
        offerTitles[0] = getResources().getString(R.string.premium_title_1);
        offerTitles[1] = getResources().getString(R.string.premium_title_2);
        offerTitles[2] = getResources().getString(R.string.premium_title_3);
        offerTitles[3] = getResources().getString(R.string.premium_title_4);

        offerDescriptions[0] = getResources().getString(R.string.premium_desc_1);
        offerDescriptions[1] = getResources().getString(R.string.premium_desc_2);
        offerDescriptions[2] = getResources().getString(R.string.premium_desc_3);
        offerDescriptions[3] = getResources().getString(R.string.premium_desc_4);

        for (int i = 0; i < offerImages.length; i++) {
            InAppPurchaseViewpagerModel myImageModel = new InAppPurchaseViewpagerModel();
            myImageModel.setIconResId(offerImages[i]);
            myImageModel.setTitle(offerTitles[i]);
            myImageModel.setDescription(offerDescriptions[i]);
            imagesModels.add(myImageModel);
        }


        PremiumSilderPager mCustomPagerAdapter = new PremiumSilderPager(this, imagesModels);
        binding.cardSliderViewPager.setAdapter(mCustomPagerAdapter);
    }

    /**
     * With a trial, the button reads start_free_trial and textView25 shows the trial_price_info
     * text formatted with the price and product id; without one, the info is hidden and the button
     * reads continue_text.
     */
    private void updateTrialText(boolean hasTrial, String price, String sku) {
        if (hasTrial) {
            binding.textView25.setVisibility(View.VISIBLE);
            binding.textView10.setText(getString(R.string.start_free_trial));

            // A null product id (details not loaded yet) keeps whatever text textView25 already
            // had instead of formatting a null argument.
            if (sku != null) {
                binding.textView25.setText(getString(R.string.trial_price_info, price, sku));
            }

        } else {
            binding.textView25.setVisibility(View.GONE);
            binding.textView10.setText(getString(R.string.continue_text));
        }
    }

    /**
     * Starts a one-second countdown over the remaining reward time, in seconds converted to
     * milliseconds; nothing starts when the time is zero or negative.
     */
    private void startCountdown() {
        Long remainingTime = getRemainingRewardTime();

        if (remainingTime > 0L) {
            new CountDownTimer(remainingTime * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // For 3,725,000 ms left: seconds 3725, minutes 3725 % 3600 / 60 = 2, sec 3725
                    // % 60 = 5, hours 3725 / 3600 % 24 = 1, shown as 01:02:05. The % 24 drops
                    // whole days.
                    long seconds = millisUntilFinished / 1000;
                    long minutes = seconds % 3600 / 60;
                    long sec = seconds % 60;
                    long hours = seconds / 3600 % 24;

                    binding.linearLayout6.setVisibility(View.VISIBLE);
                    binding.textView1.setText(String.format(Locale.getDefault(), "%02d", hours));
                    binding.textView2.setText(String.format(Locale.getDefault(), "%02d", minutes));
                    binding.textView3.setText(String.format(Locale.getDefault(), "%02d", sec));
                }

                // Helper used when the timer ends, writing the regular offer price into textView5.
                private void showCountdownOffer(PlanDetails productDetails) {
                    binding.progressBar2.setVisibility(View.GONE);
                    binding.textView5.setVisibility(View.VISIBLE);
                    binding.textView5.setText(productDetails.getFormattedPrice());
                }

                // On expiry the countdown row is hidden and the regular offer price is loaded, but
                // only if billing exists and reports ready; otherwise the old price stays.
                @Override
                public void onFinish() {
                    binding.linearLayout6.setVisibility(View.GONE);
                    if (billing != null && billing.isBillingReady()) {
                        billing.queryInAppProductDetails(SharePrefUtils.getString(Constants.offerPrice2Key, ""), productDetails -> showCountdownOffer(productDetails));
                    }
                }
            }.start();
        }
    }

    /**
     * Each link is underlined and made clickable only when its URL is non-empty, so an empty URL
     * leaves plain, inactive text.
     */
    private void setupLinks() {
        String getTermsConditionUrl = AppDataUtils.getTermsAndConditions();
        String getPrivacyPolicyUrl = AppDataUtils.getPrivacyPolicy();

        if (!getTermsConditionUrl.isEmpty()) {
            binding.textView20.getPaint().setUnderlineText(true);
            binding.textView20.setOnClickListener(v -> openTermsPage(getTermsConditionUrl, v));
        }
        if (!getPrivacyPolicyUrl.isEmpty()) {
            binding.textView24.getPaint().setUnderlineText(true);
            binding.textView24.setOnClickListener(v -> openPrivacyPage(getPrivacyPolicyUrl, v));
        }
    }

    /**
     * Starts the plan price chain with the weekly product; monthly and six-month follow from
     * onWeekDetails. The base-price product row is shown and priced only when its id is stored.
     */
    private void loadPlans() {
        billing.querySubscriptionProductDetails(SharePrefUtils.getString("oneWeek", ""),
                productDetails -> onWeekDetails(productDetails));

        if (!SharePrefUtils.getString(Constants.basePriceIdKey, "").isEmpty()) {
            binding.relativeLayout1.setVisibility(View.VISIBLE);
            billing.queryInAppProductDetails(SharePrefUtils.getString(Constants.basePriceIdKey, ""),
                    productDetails -> onOfferDetails(productDetails));
        } else {
            binding.relativeLayout1.setVisibility(View.GONE);
        }
    }

    /**
     * Returns seconds until the stored next-reward time, negative once it has passed, or 0 when
     * either date cannot be parsed.
     */
    private Long getRemainingRewardTime() {
        Date currentDate = null;
        // The current time is formatted and parsed back through the same pattern so both dates
        // share second precision; for a reward at 12:00:00 and now 11:58:00 the result is 120.
        DateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        String date = dateFormat.format(cal.getTime());
        Date nextRewardDate = null;
        try {
            currentDate = dateFormat.parse(date);
            // The stored value must match "yy/MM/dd HH:mm:ss"; the default "0" does not, so parse
            // throws, nextRewardDate stays null and the method returns 0.
            nextRewardDate = dateFormat.parse(SharePrefUtils.getString("time_to_next_reward", "0"));
        } catch (ParseException e) {
            LogUtils.log("inApp", "getTimerBetweenClaimReward: " + e);
        }
        return nextRewardDate != null && currentDate != null ?
                ((nextRewardDate.getTime() - currentDate.getTime()) / 1000) : 0;
    }

    /**
     * Creates the billing helper and its listener. Plan and offer loading waits for the
     * setup-finished callback, because the queries need a ready connection.
     */
    private void setupBilling() {
        billing = new CustomInAppBilling(this, new CustomInAppBilling.CustomBillingPurchaseListener() {
            @Override
            public void onCustomBillingSetupFinished() {

                loadPlans();
                loadOfferState();
            }

            @Override
            public void onPurchaseSuccessFully(String productId, Purchase purchase) {
                LogUtils.log("inAppPur", "onProductPurchased Success: ");
                AppDataUtils.setPremiumUser(true);
                Toast.makeText(InAppPurchaseActivity.this, getResources().getString(R.string.purchase_successful), Toast.LENGTH_LONG).show();
                // The local broadcast reaches only receivers registered in this app process,
                // letting other screens react to the new premium state.
                Intent intent = new Intent("premium_purchase");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                navigateHome();
            }

            @Override
            public void onPurchasesError() {
                LogUtils.log("inAppPur", "onProductPurchased Error: ");
            }

            @Override
            public void onSetupError() {
                LogUtils.log("inAppPur", "Setup Error: ");
            }
        });
    }

    /**
     * Fills the monthly card and its discount against four weeks of the weekly price: weekly 2.00
     * and monthly 6.00 give 8.00 for four weeks, (8.00 - 6.00) * 100 / 8.00 = 25, shown as 25 plus
     * the percent_off text.
     */
    private void onMonthlyDetails(PlanDetails monthlyProduct) {

        this.monthlyPriceText = monthlyProduct.getFormattedPrice();
        monthlyPlanId = monthlyProduct.getProductId();
        monthlyHasTrial = monthlyProduct.isFree();

        binding.textView18.setText(String.format("%s/", monthlyProduct.getFormattedPrice()));
        monthlyPrice = (float) monthlyProduct.getPrice();

        float monthlyPricePerWeek = weeklyPrice * 4;
        float discount = ((monthlyPricePerWeek - monthlyPrice) * 100) / monthlyPricePerWeek;
        String formattedDiscount = Math.round(discount) + getString(R.string.percent_off);
        binding.textView12.setVisibility(View.VISIBLE);
        binding.textView12.setText(formattedDiscount);
        // The currency symbol is joined to the format pattern, and the struck comparison price is
        // four times the weekly price rather than the monthly price.
        String formattedPriceText = String.format(Locale.getDefault(), monthlyProduct.getCurrencySymbol() + "%.02f", monthlyPricePerWeek);
        binding.textView8.setText(formattedPriceText);
        binding.constraintLayout6.setEnabled(true);
        binding.constraintLayout3.setVisibility(View.VISIBLE);
        binding.progressBar3.setVisibility(View.GONE);
    }

    /**
     * Fills the six-month card and refreshes the trial text, since six-month is the default
     * selection; weekly 2.00 and six-month 36.00 give 48.00 for 24 weeks and a discount of (48 -
     * 36) * 100 / 48 = 25.
     */
    private void onSixMonthDetails(PlanDetails sixMonthProduct) {
        this.sixMonthPriceText = sixMonthProduct.getFormattedPrice();
        sixMonthPlanId = sixMonthProduct.getProductId();
        sixMonthHasTrial = sixMonthProduct.isFree();
        updateTrialText(sixMonthHasTrial, sixMonthPriceText, sixMonthPlanId);
        binding.textView17.setText(String.format("%s/", sixMonthProduct.getFormattedPrice()));
        sixMonthPrice = (float) sixMonthProduct.getPrice();

        float price6MonthPerWeek = weeklyPrice * 24;
        float discount = ((price6MonthPerWeek - sixMonthPrice) * 100) / price6MonthPerWeek;
        String formattedDiscount = Math.round(discount) + getString(R.string.percent_off);
        binding.textView23.setVisibility(View.VISIBLE);
        binding.textView23.setText(formattedDiscount);

        String formattedPriceText = String.format(Locale.getDefault(), sixMonthProduct.getCurrencySymbol() + "%.02f", price6MonthPerWeek);
        binding.textView7.setText(formattedPriceText);
        binding.constraintLayout9.setEnabled(true);
        binding.constraintLayout4.setVisibility(View.VISIBLE);
        binding.progressBar4.setVisibility(View.GONE);


        // Re-highlights the six-month card once its details arrive, matching the default
        // selectedPlan of 2.
        binding.constraintLayout7.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_week_plan_unselected));
        binding.constraintLayout6.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_plan_unselected));
        binding.constraintLayout9.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_plan_selected));
    }

    /**
     * Stores weekly data first, then requests the monthly and six-month details; their callbacks
     * divide by values built from weeklyPrice, so these queries must stay after the assignment.
     */
    private void onWeekDetails(PlanDetails weeklyProduct) {
        this.weekPriceText = weeklyProduct.getFormattedPrice();
        weekPlanId = weeklyProduct.getProductId();
        weekHasTrial = weeklyProduct.isFree();
        weeklyPrice = (float) weeklyProduct.getPrice();
        binding.textView19.setText(String.format("%s/", weeklyProduct.getFormattedPrice()));
        binding.constraintLayout7.setEnabled(true);
        binding.constraintLayout5.setVisibility(View.VISIBLE);
        binding.progressBar5.setVisibility(View.GONE);

        billing.querySubscriptionProductDetails(SharePrefUtils.getString("oneMonth", ""),
                productDetails -> onMonthlyDetails(productDetails));

        billing.querySubscriptionProductDetails(SharePrefUtils.getString("sixMonth", ""),
                productDetails -> onSixMonthDetails(productDetails));
    }

    /**
     * Shows the base-price product's price in textView4 and reveals its row.
     */
    private void onOfferDetails(PlanDetails productDetails) {
        binding.progressBar1.setVisibility(View.GONE);
        binding.linearLayout2.setVisibility(View.VISIBLE);
        binding.textView4.setText(productDetails.getFormattedPrice());
    }

    private void onBackClick(View v) {
        handleBackPress();
    }

    /**
     * Opens HomeActivity only when the screen was launched from onboarding, home or splash; the
     * extra is fromSplashKey when fromSplash is set, otherwise fromBoardKey, even for a home
     * launch. The activity always finishes.
     */
    void navigateHome() {
        if (fromOnboarding || fromHome || fromSplash) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra(fromSplash ? Constants.fromSplashKey : Constants.fromBoardKey, true);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Premium status is set to whether any in-app or subscription id is owned, so a restore that
     * finds nothing also clears the premium flag.
     */
    void showRestoreResult() {
        List<?> listNonConsumable = billing.getInAppProductIds();
        List<?> listSubs = billing.getSubscriptionProductIds();

        AppDataUtils.setPremiumUser(!listNonConsumable.isEmpty() || !listSubs.isEmpty());
        if (listNonConsumable.isEmpty() && listSubs.isEmpty()) {
            Toast.makeText(InAppPurchaseActivity.this, getResources().getString(R.string.no_purchase_found), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(InAppPurchaseActivity.this, getResources().getString(R.string.purchase_restored), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pauses the purchase sound, shows the close interstitial, and passes navigateHome as the
     * callback that leaves the screen.
     */
    public void handleBackPress() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }

        AdsManager.showInterstitialAd(this, SetAdData.SHOW_INTER_PREMIUM_ACTIVITY_CLOSE, this::navigateHome);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityInAppPurchaseBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        setupViewPager();

        // Launch flags default to false when the intent carries no extras.
        if (getIntent().getExtras() != null) {
            fromOnboarding = getIntent().getExtras().getBoolean(Constants.fromBoardKey, false);
            fromHome = getIntent().getExtras().getBoolean(Constants.IS_FROM_HOME, false);
            fromSplash = getIntent().getExtras().getBoolean(Constants.fromSplashKey, false);
        }
        setupLinks();
        setClickListeners();
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackPress();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);

        // The offer row is shown only when the base, countdown and regular offer ids are all
        // stored; otherwise no countdown starts.
        if (!SharePrefUtils.getString(Constants.basePriceIdKey, "").isEmpty() && !SharePrefUtils.getString(Constants.offerPrice1Key, "").isEmpty() && !SharePrefUtils.getString(Constants.offerPrice2Key, "").isEmpty()) {
            binding.relativeLayout1.setVisibility(View.VISIBLE);
            // On the first visit with ads disabled the dialog flag is set and a next reward time
            // is saved before startCountdown reads the remaining time.
            if (!AdsManager.isAdsEnabled() && !SharePrefUtils.getBoolean(Constants.PREMIUM_DIALOG_SHOWN, false)) {
                SharePrefUtils.putBoolean(Constants.PREMIUM_DIALOG_SHOWN, true);
                CustomPremiumDialog.saveNextRewardTime();
            }
            startCountdown();
            if (getRemainingRewardTime() > 0L) {
                binding.linearLayout6.setVisibility(View.VISIBLE);
            } else {
                binding.linearLayout6.setVisibility(View.GONE);
            }
        } else {
            binding.relativeLayout1.setVisibility(View.GONE);
        }
        // With ads enabled the purchase area is hidden, constraintLayout1 shown and no billing
        // client is created.
        if (AdsManager.isAdsEnabled()) {
            binding.linearLayout3.setVisibility(View.GONE);
            binding.constraintLayout1.setVisibility(View.VISIBLE);
        } else {
            setupBilling();
        }
    }

    /**
     * Ends the billing connection if one was created; billing is null when ads are enabled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billing != null) {
            billing.endConnection();
        }
    }

    /**
     * Pauses the purchase sound when the screen leaves the foreground so it does not keep playing
     * in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }
}
