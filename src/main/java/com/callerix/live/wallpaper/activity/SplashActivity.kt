/*
 * Runs the launch screen: it starts the billing check and the remote config fetches side by side,
 * and records each finished step in a boolean flag. The Custom_App_Data fetch leads to
 * fetchAdConfig, which fetches app data, parses its JSON into SharePrefUtils and then loads the
 * splash ad. If that ad fails, startTimeout sets timedOut. Billing setup leads to checkPurchases
 * and setPremiumPlan. Every finished step calls proceedIfReady, which only acts once all its flags
 * are true; openNextScreen then picks the next activity from stored preferences and finishes.
 * onPause and onResume restart any steps left unfinished.
 */
package com.callerix.live.wallpaper.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.callerix.live.wallpaper.R
import com.callerix.live.wallpaper.adutils.AdsManager
import com.callerix.live.wallpaper.adutils.SetAdData
import com.callerix.live.wallpaper.databinding.ActivitySplashBinding
import com.callerix.live.wallpaper.utils.Constants
import com.callerix.live.wallpaper.utils.SharePrefUtils
import com.android.billingclient.api.Purchase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.jaltanix.customadstimer.AppDataUtils
import com.jaltanix.customadstimer.utils.InternetUtils
import com.jaltanix.customadstimer.utils.LogUtils
import com.jaltanix.custominapppurchase.utils.CustomInAppBilling
import org.json.JSONException
import org.json.JSONObject

/**
 * The lint check on custom splash activities is silenced; the androidx splash screen is still
 * installed first thing in onCreate.
 */
@SuppressLint("CustomSplashScreen")
class SplashActivity : AppCompatActivity() {

    /**
     * Inflated in onCreate; applyImmersiveMode reads binding.root, which is why it is called from
     * onResume, after inflation.
     */
    private lateinit var binding: ActivitySplashBinding

    /**
     * Created in initBilling, and closed and set to null in onDestroy; when it is null,
     * checkPurchases marks billing as checked without querying.
     */
    private var billing: CustomInAppBilling? = null
    /**
     * Delay in milliseconds for every postDelayed here. It starts at 0, becomes 1500 on a first
     * launch with internet, and returns to 0 when a purchase is found. Each post reads the value
     * when it is scheduled, so a change only affects later posts.
     */
    private var splashDelay: Long = 0L

    // Completion flags; the next screen opens once all required steps are done
    private var remoteConfigLoaded = false
    /**
     * Set by parseAppConfig on both success and JSON error, so a bad payload cannot stall the
     * splash.
     */
    private var inAppDataLoaded    = false
    private var billingChecked = false
    private var customDataLoaded = false
    /**
     * Only startTimeout sets this, and only when the ad was not ready and the activity was not
     * paused.
     */
    private var timedOut           = false  // true = wait after ad loading has finished
    private var adReady            = false  // true = ad is ready to show
    private var paused             = false  // true = activity went to the background

    /**
     * Every async callback checks this first, so work arriving after finish() or destruction is
     * dropped.
     */
    fun isSafeToContinue(activity: Activity): Boolean {
        return !activity.isFinishing && !activity.isDestroyed
    }

    // Queries existing purchases once billing setup has finished
    private fun checkPurchases() {

        if (!isSafeToContinue(this)) return

        // The query reports back through the listener below; a null billing takes the run branch
        // instead.
        billing?.let {
            it.queryInAppPurchasesThenSubs(object :
                CustomInAppBilling.IPurchasesResponseListener {
                // setPremiumPlan sets the premium state, billingChecked and the proceed check.
                override fun onSuccess() {
                    setPremiumPlan()
                }

                override fun onPurchasesError() {

                    if (!isSafeToContinue(this@SplashActivity)) return

                    // A query error counts as not premium but still completes the billing step.
                    AppDataUtils.setPremiumUser(false)
                    billingChecked = true
                    proceedIfReady()
                }
            })
        } ?: run {
            billingChecked = true
            proceedIfReady()
        }
    }

    // Fetches the app data JSON, then parses it and continues with ad loading
    private fun fetchAdConfig() {

        if (!isSafeToContinue(this)) return

        // Once app data has been parsed, a repeat call skips the fetch and goes straight to ad
        // loading.
        if (!inAppDataLoaded) {
            AppDataUtils.fetchAppData(this) { appData ->

                if (!isSafeToContinue(this)) return@fetchAppData

                // This post uses splashDelay as it stands now; the 1500 set below is assigned
                // after posting, so it only lengthens later posts such as those in
                // loadAdAndContinue.
                Handler(Looper.getMainLooper()).postDelayed({

                    if (!isSafeToContinue(this)) return@postDelayed

                    parseAppConfig(appData!!)
                }, splashDelay)

                // First launch with internet: wait longer and preload ads
                if (InternetUtils.isInternetAvailable(this)) {
                    // A first launch is one where neither onboarding nor language selection has
                    // been completed.
                    if (!SharePrefUtils.getBoolean("show_on_boarding_screen", false) &&
                        !SharePrefUtils.getBoolean("set_language", false)) {
                        splashDelay = 1500L
                        AppDataUtils.preloadAds(this)
                    }
                }
            }
        } else {
            loadAdAndContinue()
        }
    }

    // Loads the remote config keys and the custom app data
    private fun loadRemoteConfig() {

        if (!isSafeToContinue(this)) return

        // The extra keys are fetched only once; a repeat call from onResume just re-checks
        // readiness.
        if (!remoteConfigLoaded) {
            AppDataUtils.fetchRemoteConfigExtraKeys(this, object : AppDataUtils.RemoteConfigCallbackExtraKeys {
                override fun onSuccess(firebaseRemoteConfig: FirebaseRemoteConfig?) {
                    firebaseRemoteConfig?.let {

                        val not_show_premium_screen = it.getBoolean("not_show_premium_screen_first_time")
                        val show_weekly_plan_premium_screen = it.getBoolean("show_weekly_plan_premium_screen")

                        // openNextScreen reads the first key to decide on a one-time premium
                        // screen.
                        SharePrefUtils.putBoolean("not_show_premium_screen_first_time", not_show_premium_screen)
                        SharePrefUtils.putBoolean("show_weekly_plan_premium_screen", show_weekly_plan_premium_screen)

                        remoteConfigLoaded = true
                        proceedIfReady()
                    }
                }
                // A failure still marks the step done, so a missing remote config never blocks the
                // launch.
                override fun onFailed(error: String?) {

                    if (!isSafeToContinue(this@SplashActivity)) return

                    remoteConfigLoaded = true
                    proceedIfReady()
                }
            })
        } else {
            proceedIfReady()
        }

        // This fetch runs alongside the extra-keys fetch above. Its result is not used: success
        // and failure both mark it done and move on to fetchAdConfig.
        if (!customDataLoaded) {


            AppDataUtils.fetchRemoteConfigValue(this, "Custom_App_Data", object :
                AppDataUtils.RemoteConfigCallback {
                override fun onSuccess(result: String?) {

                    if (!isSafeToContinue(this@SplashActivity)) return

                    customDataLoaded = true
                    fetchAdConfig()
                }

                override fun onFailed(error: String?) {

                    if (!isSafeToContinue(this@SplashActivity)) return

                    customDataLoaded = true
                    fetchAdConfig()
                }
            })

        } else {
            // When custom data is already done, pick up where the chain stopped: fetch app data,
            // or just re-check readiness.
            if (!inAppDataLoaded) {
                fetchAdConfig()
            } else {
                proceedIfReady()
            }
        }
    }

    // Opens the next screen once every step has finished
    private fun proceedIfReady() {
        // These are the four steps that gate navigation. adReady is not among them; timedOut
        // stands in for the ad step.
        if (billingChecked && customDataLoaded && timedOut && remoteConfigLoaded) {

            if (!isSafeToContinue(this)) return

            // Only returning users, who have already set a language, get the splash interstitial;
            // its completion callback opens the next screen.
            if (SharePrefUtils.getBoolean("set_language", false)) {
                AdsManager.loadInterstitialAd(this, SetAdData.SHOW_INTER_SPLASH) { openNextScreen() }
            } else {
                openNextScreen()
            }
        }
    }

    private fun openNextScreen() {

        if (!isSafeToContinue(this)) return

        // Cleared before leaving so that code reading this shared flag knows the splash is gone.
        AppDataUtils.isSplashShowing = false

        var isPremium = AppDataUtils.isPremiumUser()

        // Branches are checked in order: language, onboarding, the one-time premium flag, the
        // counted purchase screen, then home. For example, with PremiumCount 2 and a count of 0,
        // the purchase screen opens and the count becomes 1. The next launch opens it again and
        // the count becomes 2, and after that launches go home.
        if (!SharePrefUtils.getBoolean("set_language", false)) {
            val intent = Intent(this, LanguageSelectActivity::class.java)

            intent.putExtra(Constants.fromSplashDirectKey, true)
            intent.putExtra(Constants.fromSplashKey, true)

            startActivity(intent)

        } else if (!SharePrefUtils.getBoolean("show_on_boarding_screen", false)) {

            val intent = Intent(this, OnBoardingActivity::class.java)

            intent.putExtra(Constants.fromSplashKey, true)

            startActivity(intent)

        } else if (!isPremium && SharePrefUtils.getBoolean("not_show_premium_screen_first_time", false) &&
            !SharePrefUtils.getBoolean("IS_PREMIUM_SCREEN_SHOW", false)
        ) {
            // Recorded before navigating so that this branch fires at most once.
            SharePrefUtils.putBoolean("IS_PREMIUM_SCREEN_SHOW", true)

            val intent = Intent(this, HomeActivity::class.java)

            intent.putExtra(Constants.fromSplashKey, true)
            intent.putExtra(Constants.FROM_NOTIFICATION, this.intent.action == "UpdatedNotification")

            startActivity(intent)

        } else if (!isPremium  && SharePrefUtils.getInt("PremiumCount", 0) > 0
            && SharePrefUtils.getInt("count_show_premium_screen", 0) < SharePrefUtils.getInt("PremiumCount", 0)) {

            // The counter is raised before launching, which caps the purchase screen at
            // PremiumCount appearances.
            SharePrefUtils.putInt("count_show_premium_screen", SharePrefUtils.getInt("count_show_premium_screen", 0) + 1)

            val bundle = Bundle()
            bundle.putBoolean(Constants.fromSplashKey, true)

            Constants.startPurchaseActivity(this, bundle)

        }  else {

            val intent = Intent(this, HomeActivity::class.java)

            intent.putExtra(Constants.fromSplashKey, true)
            intent.putExtra(Constants.FROM_NOTIFICATION, this.intent.action == "UpdatedNotification")

            startActivity(intent)
        }

        // Finishing removes the splash from the back stack and makes isSafeToContinue false, so
        // pending callbacks stop.
        finish()
    }

    /**
     * Each key is copied only if present, so values stored earlier survive a payload that omits
     * them.
     */
    private fun parseAppConfig(value: String) {

        if (!isSafeToContinue(this)) return

        try {
            val jsonObject = JSONObject(value)

            if (jsonObject.has("app_api_key")) SharePrefUtils.putString("app_api_key", jsonObject.getString("app_api_key"))
            if (jsonObject.has("search_url")) SharePrefUtils.putString(Constants.searchLinkKey, jsonObject.getString("search_url"))
            if (jsonObject.has("image_api")) SharePrefUtils.putString(Constants.imageApiKey, jsonObject.getString("image_api"))
            if (jsonObject.has(Constants.appDomainKey)) SharePrefUtils.putString(Constants.appDomainKey, jsonObject.getString(Constants.appDomainKey))

            if (jsonObject.has("premium_wallpaper_between_count")) SharePrefUtils.putInt("premium_wallpaper_between_count", jsonObject.getInt("premium_wallpaper_between_count"))
            if (jsonObject.has("show_rate_dialog_first_time")) SharePrefUtils.putBoolean("show_rate_dialog_first_time", jsonObject.getBoolean("show_rate_dialog_first_time"))

            if (jsonObject.has("in_app_purchase")) {

                // Reading with getString and parsing again accepts the nested value whether it
                // arrives as an object or as JSON text.
                val inAppPurchaseIds = JSONObject(jsonObject.getString("in_app_purchase"))

                if (inAppPurchaseIds.has("subscription_weekly")) SharePrefUtils.putString("oneWeek", inAppPurchaseIds.getString("subscription_weekly"))
                if (inAppPurchaseIds.has("subscription_1_month")) SharePrefUtils.putString("oneMonth", inAppPurchaseIds.getString("subscription_1_month"))
                if (inAppPurchaseIds.has("subscription_6_month")) SharePrefUtils.putString("sixMonth", inAppPurchaseIds.getString("subscription_6_month"))
                if (inAppPurchaseIds.has("subscription_new_weekly")) SharePrefUtils.putString(Constants.subscriptionKey, inAppPurchaseIds.getString("subscription_new_weekly"))
                if (inAppPurchaseIds.has("product_base")) SharePrefUtils.putString(Constants.basePriceIdKey, inAppPurchaseIds.getString("product_base"))
                if (inAppPurchaseIds.has("product_offer_24_hours")) SharePrefUtils.putString(Constants.offerPrice1Key, inAppPurchaseIds.getString("product_offer_24_hours"))
                if (inAppPurchaseIds.has("product_after_offer")) SharePrefUtils.putString(Constants.offerPrice2Key, inAppPurchaseIds.getString("product_after_offer"))

                if (inAppPurchaseIds.has("purchase_timer_sound")) SharePrefUtils.putBoolean(Constants.soundEnabledKey, inAppPurchaseIds.getBoolean("purchase_timer_sound"))
                // This is the cap that openNextScreen compares against count_show_premium_screen.
                if (inAppPurchaseIds.has("after_splash_premium_screen_show_count")) SharePrefUtils.putInt("PremiumCount", inAppPurchaseIds.getInt("after_splash_premium_screen_show_count"))
            }

            inAppDataLoaded = true

        } catch (ex: JSONException) {
            inAppDataLoaded = true
            LogUtils.log("", "")
        }

        // Ad loading follows whether or not parsing succeeded.
        loadAdAndContinue()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // installSplashScreen has to be called before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)

        // AppDataUtils is initialised before any of its fetch calls below.
        AppDataUtils.initialize(this)

        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Billing and config start together; their results meet only in proceedIfReady.
        initBilling()
        loadRemoteConfig()

        initBackPressed()

    }

    override fun onDestroy() {
        // Clearing the field sends later billing calls into the null branches.
        billing?.endConnection()
        billing = null
        super.onDestroy()
    }

    private fun startTimeout() {
        if (!isSafeToContinue(this)) return
        // After splashDelay, the timeout is marked only if the ad is still not ready and the app
        // is in the foreground; otherwise onResume restarts the step.
        Handler(Looper.getMainLooper()).postDelayed({

            if (!isSafeToContinue(this)) return@postDelayed

            if (!adReady && !paused) {
                timedOut = true
                proceedIfReady()
            }
        }, splashDelay)
    }

    private fun loadAdAndContinue() {

        if (!isSafeToContinue(this)) return

        // The callback reports whether the ad loaded; the number and layout are passed to
        // AppDataUtils unchanged.
        AppDataUtils.loadAd(this, 14, R.layout.ad_layout_splash) { isLoaded ->

            if (!isSafeToContinue(this)) return@loadAd

            adReady = isLoaded

            // Only a failed load starts the timeout, after this further delay. On a failed first
            // launch the wait is ad load time plus 1500 plus 1500 ms.
            Handler(Looper.getMainLooper()).postDelayed({
                if (!isSafeToContinue(this)) return@postDelayed
                if (!adReady) startTimeout()
            }, splashDelay)
        }
    }

        /**
         * The purchase callback is empty because the splash only checks existing purchases.
         */
        private fun initBilling() {
        billing = CustomInAppBilling(this@SplashActivity, object : CustomInAppBilling.CustomBillingPurchaseListener {

            override fun onPurchaseSuccessFully(productId: String, purchase: Purchase) {
            }

            override fun onCustomBillingSetupFinished() {
                // The purchase query is delayed by splashDelay once setup finishes.
                Handler(Looper.getMainLooper()).postDelayed({
                    checkPurchases()
                }, splashDelay)
            }

            // A billing error marks the step done so navigation can still happen.
            override fun onPurchasesError() {
                billingChecked = true
                proceedIfReady()
            }

            // A setup failure is handled the same way, so a device without billing does not stall.
            override fun onSetupError() {
                billingChecked = true
                proceedIfReady()
            }

        })
    }

    // Hide the system bars for a full-screen splash
    private fun applyImmersiveMode() {

        // Above Q (API 29), the insets controller hides the bars; older versions use the legacy
        // visibility flags.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            val windowInsetsController = WindowInsetsControllerCompat(window, binding.root)
            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
            windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            val decorView = window.decorView
            val uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            decorView.systemUiVisibility = uiOptions
            // The listener re-hides the bars whenever the system shows them.
            decorView.setOnSystemUiVisibilityChangeListener { visibility -> restoreSystemUiVisibility(decorView, uiOptions, visibility) }
        }
    }

    private fun restoreSystemUiVisibility(decorView: View, uiOptions: Int, visibility: Int) {
        // The flags are reapplied only when the fullscreen bit has been cleared, that is, when the
        // bars became visible.
        if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            decorView.systemUiVisibility = uiOptions
        }
    }

    private fun initBackPressed() {
        // An enabled callback with an empty body consumes the back press.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back is ignored while the splash is shown
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // While this is set, startTimeout will not mark the timeout; onResume clears it and
        // restarts the unfinished steps.
        paused = true
    }

    override fun onResume() {
        super.onResume()

        applyImmersiveMode()

        // When AppDataUtils requests it, the flag is consumed and only the ad step is reloaded.
        if (AppDataUtils.skipResumeCheck) {

            AppDataUtils.skipResumeCheck = false
            loadAdAndContinue()

        } else {

            // Nothing needs resuming if the activity was never paused, or if the ad step already
            // finished.
            if (!paused || timedOut || adReady) return

            paused = false

            // Query purchases if billing is ready; otherwise recreate billing, but only while it
            // has not been checked.
            if (billing?.isBillingReady() == true) checkPurchases()
            else if (!billingChecked) initBilling()
            if (!remoteConfigLoaded || !customDataLoaded) loadRemoteConfig()
            // Stop here until Custom_App_Data is done, because its callback itself continues with
            // fetchAdConfig.
            if (!customDataLoaded) return
            if (!inAppDataLoaded) fetchAdConfig() else loadAdAndContinue()

        }
    }

    fun setPremiumPlan() {

        if (!isSafeToContinue(this)) return

        val billing = this.billing

        if (billing != null) {
            val inAppProductIds = billing.getInAppProductIds()
            val subscriptionProductIds = billing.getSubscriptionProductIds()

            // Owning any in-app product or subscription counts as premium.
            if (!inAppProductIds.isNullOrEmpty() || !subscriptionProductIds.isNullOrEmpty()) {
                AppDataUtils.setPremiumUser(true)
                // With zero delay, any later postDelayed in the flow runs immediately for premium
                // users.
                splashDelay = 0L
            } else {
                AppDataUtils.setPremiumUser(false)
            }
        }

        billingChecked = true
        proceedIfReady()
    }
}
