/*
 * Lets the user pick the app language from a list, then routes to the next screen. onCreate binds
 * views, reads the splash flags, logs a permission event, and shows a native ad. A preloaded ad is
 * used only when fromSplash is set without fromSplashDirect. The saved selection is restored and
 * the adapter's click callback updates selectedIndex. Done shows an interstitial and then applies
 * the chosen language. Back in the splash flow applies English instead, and otherwise just closes.
 * setLocale applies the language and picks onboarding, home or the purchase screen from stored
 * flags and counters.
 */
package com.callerix.live.wallpaper.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.ItemClickListener;
import com.callerix.live.wallpaper.utils.LocaleManager;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.jaltanix.customadstimer.AppDataUtils;
import com.jaltanix.customadstimer.utils.CustomFirebaseUtils;

import java.util.Locale;

public class LanguageSelectActivity extends BaseActivity {

    RecyclerView languageList;
    ImageView doneButton;
    RelativeLayout headerLayout;
    ImageView backButton;

    MainAdapter adapter;

    /**
     * Position in the LocaleManager lists and the case key used by localeForIndex.
     */
    int selectedIndex = 0;

    LinearLayout adContainer;
    ShimmerFrameLayout shimmerLayout;

    ItemClickListener itemClickListener;


    /**
     * Both stay false when the intent has no extras.
     */
    boolean fromSplash, fromSplashDirect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o);
        languageList = findViewById(R.id.r5);
        doneButton = findViewById(R.id.K2);
        headerLayout = findViewById(R.id.Z3);
        backButton = findViewById(R.id.G1);

        adContainer = findViewById(R.id.F4);
        shimmerLayout = findViewById(R.id.v6);
        // On API 28 and later, lets the window lay out into the display cutout on short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attr =
                    getWindow().getAttributes();
            attr.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        if (getIntent().getExtras() != null) {
            fromSplash = getIntent().getExtras().getBoolean(Constants.fromSplashKey, false);
            fromSplashDirect = getIntent().getExtras().getBoolean(Constants.fromSplashDirectKey, false);

            if ((fromSplashDirect || fromSplash)) {
                // With both overlay and phone state permission granted, stores the flag and logs
                // the event. The stored flag is not read first, so this repeats on each such
                // opening.
                if (android.provider.Settings.canDrawOverlays(this) && Constants.hasPhoneStatePermission(LanguageSelectActivity.this)) {
                    SharePrefUtils.putBoolean("IS_PERMISSION_EVENT_SET", true);
                    CustomFirebaseUtils.logEvent(LanguageSelectActivity.this, "permission_granted", "msg", "Phone State And Overlay Permission Granted");
                }
            }
            if (fromSplash || fromSplashDirect) {
                // The back button is hidden in the splash flow. System back still reaches
                // backPressHandler.
                backButton.setVisibility(View.GONE);
            }
        }
        if (fromSplash && !fromSplashDirect) {
            AppDataUtils.showPreloadedNativeAd(this,
                    adContainer, shimmerLayout, SetAdData.SHOW_NATIVE_LANGUAGE_SCREEN, R.layout.F, 500, null);
        } else {
            {

                AdsManager.showNativeAd(this, adContainer, shimmerLayout, SetAdData.SHOW_NATIVE_LANGUAGE_SCREEN, R.layout.F, null);
            }
        }


        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                backPressHandler();
            }
        };
        getOnBackPressedDispatcher().addCallback(LanguageSelectActivity.this, callback);
        // Restores the last saved position, 0 when nothing is stored.
        selectedIndex = SharePrefUtils.getInt(Constants.languageIndexKey, 0);
        // Posting to the list defers the change until the current event is done.
        // notifyDataSetChanged rebinds every row, so the old highlight is cleared along with the
        // new one drawn.
        itemClickListener = index -> languageList.post(() -> {
            selectedIndex = index;
            adapter.notifyDataSetChanged();
        });

        languageList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MainAdapter(LocaleManager.languageNames, LocaleManager.localeIds, itemClickListener, this);
        languageList.setAdapter(adapter);

        doneButton.setOnClickListener(view -> {

            // The language is applied only from the interstitial's completion callback, so nothing
            // changes until that callback runs.
            AdsManager.showInterstitialAd(this, com.callerix.live.wallpaper.adutils.SetAdData.SHOW_INTER_LANGUAGE_DONE, () -> {
                applyLanguage(false);
            });
        });


        backButton.setOnClickListener(view -> {
            backPressHandler();
        });
    }





    /**
     * In the splash flow, back still completes language setup but forces English. Outside it, back
     * closes the screen without saving anything.
     */
    private void backPressHandler() {
        Log.e("TAG", "backPressHandler: " + fromSplash + fromSplashDirect);
        if (fromSplash || fromSplashDirect) {
            SharePrefUtils.putBoolean("set_language", true);

            AdsManager.showInterstitialAd(this, com.callerix.live.wallpaper.adutils.SetAdData.SHOW_INTER_LANGUAGE_DONE, () -> {
                applyLanguage(true);
            });

        } else {

            finish();
        }
    }

    void applyLanguage(boolean setEnglish) {

        SharePrefUtils.putBoolean("set_language", true);
        // language_key holds a 1-based value while languageIndexKey holds 0-based. For example,
        // selecting German at index 3 stores 4 here and 3 there.
        SharePrefUtils.putInt("language_key", (selectedIndex + 1));
        // With setEnglish, localeForIndex is skipped, so languageNameKey and languageIndexKey keep
        // their previous values.
        String code = setEnglish ? "en" : localeForIndex(selectedIndex).getLanguage();
        setLocale(code);

    }

    /**
     * Each case stores the language name and index as a side effect, then returns the locale. For
     * example, index 5 stores "French" and 5 and returns "fr". Any index outside 0 to 19 uses the
     * device's first locale without storing anything. A device in "zh" outside CN maps to
     * TRADITIONAL_CHINESE.
     */
    private Locale localeForIndex(int index) {
        switch (index) {
            case 0:
                SharePrefUtils.putString(Constants.languageNameKey, "English");
                SharePrefUtils.putInt(Constants.languageIndexKey, 0);
                return Locale.ENGLISH;
            case 1:
                SharePrefUtils.putString(Constants.languageNameKey, "Afrikaans");
                SharePrefUtils.putInt(Constants.languageIndexKey, 1);
                return new Locale("af");
            case 2:
                SharePrefUtils.putString(Constants.languageNameKey, "Chinese");
                SharePrefUtils.putInt(Constants.languageIndexKey, 2);
                return new Locale("zh");
            case 3:
                SharePrefUtils.putString(Constants.languageNameKey, "German");
                SharePrefUtils.putInt(Constants.languageIndexKey, 3);
                return new Locale("de");
            case 4:
                SharePrefUtils.putString(Constants.languageNameKey, "Spanish");
                SharePrefUtils.putInt(Constants.languageIndexKey, 4);
                return new Locale("es");
            case 5:
                SharePrefUtils.putString(Constants.languageNameKey, "French");
                SharePrefUtils.putInt(Constants.languageIndexKey, 5);
                return new Locale("fr");
            case 6:
                SharePrefUtils.putString(Constants.languageNameKey, "Hindi");
                SharePrefUtils.putInt(Constants.languageIndexKey, 6);
                return new Locale("hi");
            case 7:
                SharePrefUtils.putString(Constants.languageNameKey, "Indonesian");
                SharePrefUtils.putInt(Constants.languageIndexKey, 7);
                return new Locale("id");
            case 8:
                SharePrefUtils.putString(Constants.languageNameKey, "Italian");
                SharePrefUtils.putInt(Constants.languageIndexKey, 8);
                return new Locale("it");
            case 9:
                SharePrefUtils.putString(Constants.languageNameKey, "Japanese");
                SharePrefUtils.putInt(Constants.languageIndexKey, 9);
                return new Locale("ja");
            case 10:
                SharePrefUtils.putString(Constants.languageNameKey, "Korean");
                SharePrefUtils.putInt(Constants.languageIndexKey, 10);
                return new Locale("ko");
            case 11:
                SharePrefUtils.putString(Constants.languageNameKey, "Malay");
                SharePrefUtils.putInt(Constants.languageIndexKey, 11);
                return new Locale("ms");
            case 12:
                SharePrefUtils.putString(Constants.languageNameKey, "Dutch");
                SharePrefUtils.putInt(Constants.languageIndexKey, 12);
                return new Locale("nl");
            case 13:
                SharePrefUtils.putString(Constants.languageNameKey, "Portuguese");
                SharePrefUtils.putInt(Constants.languageIndexKey, 13);
                return new Locale("pt");
            case 14:
                SharePrefUtils.putString(Constants.languageNameKey, "Roman");
                SharePrefUtils.putInt(Constants.languageIndexKey, 14);
                return new Locale("ro");
            case 15:
                SharePrefUtils.putString(Constants.languageNameKey, "Russian");
                SharePrefUtils.putInt(Constants.languageIndexKey, 15);
                return new Locale("ru");
            case 16:
                SharePrefUtils.putString(Constants.languageNameKey, "Swedish");
                SharePrefUtils.putInt(Constants.languageIndexKey, 16);
                return new Locale("sv");
            case 17:
                SharePrefUtils.putString(Constants.languageNameKey, "Thai");
                SharePrefUtils.putInt(Constants.languageIndexKey, 17);
                return new Locale("th");
            case 18:
                SharePrefUtils.putString(Constants.languageNameKey, "Turkish");
                SharePrefUtils.putInt(Constants.languageIndexKey, 18);
                return new Locale("tr");
            case 19:
                SharePrefUtils.putString(Constants.languageNameKey, "Vietnamese");
                SharePrefUtils.putInt(Constants.languageIndexKey, 19);
                return new Locale("vi");
            default:
                Locale deviceLocale = getResources().getConfiguration().getLocales().get(0);

                if (deviceLocale.getLanguage().equalsIgnoreCase("zh") && !deviceLocale.getCountry().equalsIgnoreCase("CN")) {
                    return Locale.TRADITIONAL_CHINESE;
                }
                return deviceLocale;
        }
    }

    @Override
    protected void onDestroy() {
        Log.e("TAG", "onDestroy:isFromSplashDirect " + fromSplashDirect);
        Log.e("TAG", "onDestroy:isFromSplash " + fromSplash);
        // Marks the premium screen as shown once this screen is destroyed in the splash flow.
        // setLocale reads this flag before its finish call.
        if (fromSplash || fromSplashDirect) {
            SharePrefUtils.putBoolean("IS_PREMIUM_SCREEN_SHOW", true);
        }
        super.onDestroy();
    }

    /**
     * Applies the language, then opens the next screen and always finishes this one. Only
     * fromSplash takes the routing chain. fromSplashDirect alone falls to the plain HomeActivity
     * start with no extras.
     */
    public void setLocale(String languageCode) {
        Log.e("TAG", "setLocale: " + languageCode + fromSplash);
        AppDataUtils.setAppLanguage(this, languageCode);

        Intent intent;

        if (fromSplash) {
            // Onboarding comes first until its stored flag is true.
            if (!SharePrefUtils.getBoolean("show_on_boarding_screen", false)) {
                intent = new Intent(this, OnBoardingActivity.class);
                intent.putExtra(Constants.fromSplashKey, true);
                startActivity(intent);
            } else if (!AppDataUtils.isPremiumUser() && SharePrefUtils.getBoolean("not_show_premium_screen_first_time", false) && !SharePrefUtils.getBoolean("IS_PREMIUM_SCREEN_SHOW", false)) {
                SharePrefUtils.putBoolean("IS_PREMIUM_SCREEN_SHOW", true);
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra(Constants.fromSplashKey, fromSplash);
                startActivity(intent);
            } else if (SharePrefUtils.getInt("PremiumCount", 0) > 0 && SharePrefUtils.getInt("count_show_premium_screen", 0) < SharePrefUtils.getInt("PremiumCount", 0)) {

                SharePrefUtils.putInt("count_show_premium_screen", SharePrefUtils.getInt("count_show_premium_screen", 0) + 1);
                Log.e("TAG", "goToHomeScreen:Premium ");
                Bundle b = new Bundle();
                b.putBoolean(Constants.fromSplashKey, fromSplash);
                Constants.startPurchaseActivity(this, b);
            } else {
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra(Constants.fromSplashKey, fromSplash);
                startActivity(intent);
            }
        } else {
            intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        }

        finish();
    }

}
