/*
 * Shows a four-page premium feature slider with privacy and terms links, and closes through an
 * interstitial ad placement. onCreate inflates the binding, reads the purchase flag from the
 * extras, finds the link and back views, then runs setupLinks and setupPremiumSlider in that
 * order. The system back gesture and the back button both go to handleBackPress, which finishes
 * the activity only when the ad callback completes. Each link opens WebViewActivity with its URL
 * and with the link's visible text as the page title.
 */
package com.callerix.live.wallpaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.adapters.PremiumSilderPager;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.databinding.ActivityAfterPurchaseBinding;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.InAppPurchaseViewpagerModel;
import com.jaltanix.customadstimer.AppDataUtils;

import java.util.ArrayList;

public class AfterPurchaseActivity extends BaseActivity {
    private ActivityAfterPurchaseBinding binding;

    /**
     * Filled in setupPremiumSlider, and must hold at least as many entries as images, because the
     * loop there indexes all three arrays by the same position.
     */
    String[] titles = new String[4];
    String[] descriptions = new String[4];
    /**
     * Slide icons; the length of this array, 4, sets how many slides are built.
     */
    int[] images = new int[]{
            R.drawable.H0,
            R.drawable.I0,
            R.drawable.J0,
            R.drawable.K0
    };

    boolean isFromPurchase;
    TextView privacyLink;
    TextView termsLink;
    ImageView backButton;


    private void onBackClicked(View v) {
        handleBackPress();
    }

    /**
     * The page title is the privacy label's current text, so changing that label's text also
     * changes the title shown in the web page.
     */
    private void openPrivacyPage(String str, View view) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("URL", str);

        intent.putExtra("TITLE", privacyLink.getText().toString());
        startActivity(intent);
    }

    private void openTermsPage(String str, View view) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("URL", str);

        intent.putExtra("TITLE", termsLink.getText().toString());
        startActivity(intent);
    }

    /**
     * Builds one model per slide from titles[i], descriptions[i] and images[i], so with four icons
     * slides 0 to 3 pair the i-th string of each array. The strings are read from resources each
     * time this runs.
     */
    private void setupPremiumSlider() {


        ArrayList<InAppPurchaseViewpagerModel> sliderList = new ArrayList<>();
        titles[0] = getResources().getString(R.string.L0);
        titles[1] = getResources().getString(R.string.w);
        titles[2] = getResources().getString(R.string.N1);
        titles[3] = getResources().getString(R.string.k0);

        descriptions[0] = getResources().getString(R.string.F);
        descriptions[1] = getResources().getString(R.string.G);
        descriptions[2] = getResources().getString(R.string.H);
        descriptions[3] = getResources().getString(R.string.I);

        for (int i = 0; i < images.length; i++) {
            InAppPurchaseViewpagerModel inAppPurchaseViewpagerModel = new InAppPurchaseViewpagerModel();
            inAppPurchaseViewpagerModel.setIconResId(images[i]);
            inAppPurchaseViewpagerModel.setTitle(titles[i]);
            inAppPurchaseViewpagerModel.setDescription(descriptions[i]);
            sliderList.add(inAppPurchaseViewpagerModel);
        }
        // The adapter receives the finished list, and setting it on the pager replaces any earlier
        // adapter.
        PremiumSilderPager premiumSilderPager = new PremiumSilderPager(this, sliderList);
        binding.pager.setAdapter(premiumSilderPager);
    }

    /**
     * A link is underlined and given a click listener only when its URL string is non-empty. With
     * an empty URL its text stays plain and gets no listener here.
     */
    private void setupLinks() {
        String privacyPolicyLink = AppDataUtils.getPrivacyPolicy();
        String termsLinkUrl = AppDataUtils.getTermsAndConditions();

        if (!privacyPolicyLink.isEmpty()) {
            privacyLink.getPaint().setUnderlineText(true);
            // The URL is captured by the lambda when setupLinks runs, so a later change in
            // AppDataUtils is not seen by this listener.
            privacyLink.setOnClickListener(v -> openPrivacyPage(privacyPolicyLink, v));
        }

        if (!termsLinkUrl.isEmpty()) {
            termsLink.getPaint().setUnderlineText(true);
            termsLink.setOnClickListener(v -> openTermsPage(termsLinkUrl, v));
        }
    }
    void finishScreen() {
        finish();
    }

    /**
     * finishScreen runs from onComplete, so the activity stays open until the interstitial flow
     * for this placement reports completion.
     */
    public void handleBackPress() {
        AdsManager.loadInterstitialAd(this, SetAdData.SHOW_INTER_PREMIUM_ACTIVITY_CLOSE, new AppDataUtils.InterstitialAdCallback() {


            @Override
            public void onComplete() {
                finishScreen();


            }
        });


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityAfterPurchaseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());


        // Extras may be absent, and isFromPurchase then keeps its default of false.
        if (getIntent().getExtras() != null) {
            isFromPurchase = getIntent().getExtras().getBoolean(Constants.IS_FROM_PURCHASE, false);
        }

        privacyLink = findViewById(R.id.O8);
        termsLink = findViewById(R.id.U8);
        backButton = findViewById(R.id.J1);
        // Enabled from the start, so it replaces the default back behaviour, which would finish
        // the activity at once without the ad step.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackPress();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        backButton.setOnClickListener(this::onBackClicked);

        // setupLinks needs privacyLink and termsLink to be assigned above; calling it earlier
        // would dereference null views.
        setupLinks();
        setupPremiumSlider();
    }
}
