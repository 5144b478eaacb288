/*
 * Lets the user preview one edge-lighting theme and apply it as the live wallpaper. onCreate reads
 * the theme from the launching intent, binds the views, draws a scaled-down preview and wires the
 * apply button. Applying stops the window-edge service if it runs, then writes every theme value
 * twice through MySharePreferencesEdge: once under the WALLPAPER_* keys and once under the
 * OVERLAY_* keys. It then broadcasts the live-wallpaper action and opens the system chooser with
 * request code 200. onActivityResult handles only that code, recording success and maybe offering
 * a rating dialog.
 */
package com.callerix.live.wallpaper.activity

import android.app.Activity
import android.app.ActivityManager
import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import com.callerix.live.wallpaper.R
import com.callerix.live.wallpaper.adutils.AdsManager
import com.callerix.live.wallpaper.adutils.SetAdData
import com.callerix.live.wallpaper.model.Theme
import com.callerix.live.wallpaper.service.MyWallpaperServiceEdges
import com.callerix.live.wallpaper.service.MyWallpaperWindowEdgeService
import com.callerix.live.wallpaper.utils.Const
import com.callerix.live.wallpaper.utils.Constants
import com.callerix.live.wallpaper.utils.CustomFirebaseEventUtils
import com.callerix.live.wallpaper.utils.CustomRateDialog
import com.callerix.live.wallpaper.utils.DialogUtils
import com.callerix.live.wallpaper.utils.MySharePreferencesEdge
import com.callerix.live.wallpaper.utils.SharePrefUtils
import com.callerix.live.wallpaper.views.EdgeBorderLightView
import com.callerix.live.wallpaper.views.RadioImageEdgeView
import com.facebook.shimmer.ShimmerFrameLayout
import com.jaltanix.customadstimer.AppDataUtils

class ChooseTypeActivity : BaseActivity() {

    private var layoutTop: RelativeLayout? = null
    private var applyButton: RelativeLayout? = null
    /**
     * Theme read from the "THEME" extra in onCreate; it stays null when the extra is missing, and
     * then the preview and both preference writes are skipped.
     */
    var theme: Theme? = null
    var shimmerDoubleBanner: ShimmerFrameLayout? = null
    var linearAdContainer: LinearLayout? = null
    private var radioImageView: RadioImageEdgeView? = null
    private var borderLightView: EdgeBorderLightView? = null

    /**
     * Read from the "POSITION" extra, defaulting to 0 when absent.
     */
    var position: Int = 0

    /**
     * Must run after setContentView, because every findViewById here looks inside the layout set
     * in onCreate.
     */
    private fun bindViews(activity: Activity?) {
        // find views
        layoutTop = findViewById(R.id.layout_top)
        applyButton = findViewById(R.id.apply_button)
        borderLightView = findViewById(R.id.border_light_view)
        radioImageView = findViewById(R.id.radio_image_view)


        linearAdContainer = findViewById(R.id.linear_ad_container)
        shimmerDoubleBanner = findViewById(R.id.shimmer_double_banner)

        // The callbacks only toggle the shimmer placeholder: it is shown once the banner loads and
        // removed when loading fails.
        AdsManager.showBannerAd(
            activity,
            linearAdContainer,
            shimmerDoubleBanner,
            SetAdData.SHOW_BANNER_EDGE_WALLPAPER_CHANGE_TYPE,
            AppDataUtils.CustomBannerAdSize.BANNER,
            object : AppDataUtils.BannerAdCallback {
                override fun onAdLoaded() {
                    if (shimmerDoubleBanner != null) shimmerDoubleBanner?.visibility = View.VISIBLE
                }

                override fun onAdFailed() {
                    if (shimmerDoubleBanner != null) shimmerDoubleBanner?.visibility = View.GONE
                }
            })

        if (AdsManager.isAdsEnabled()) {
            shimmerDoubleBanner?.visibility = View.GONE
            linearAdContainer?.visibility = View.GONE
        }
    }

    /**
     * Order matters: the theme keys are written before the broadcast and before the chooser opens,
     * so anything reading them on either step finds the new values. The theme id is stored last
     * and is written whatever the chooser outcome, even after an error dialog or toast.
     */
    private fun applyWallpaperSettings(activity: ChooseTypeActivity, v: View) {
        AppDataUtils.disableAppOpenAd = true

        // Running the window-edge service and the edge wallpaper together is avoided by stopping
        // the service first.
        if (isMyServiceRunning(MyWallpaperWindowEdgeService::class.java)) {

            val serviceIntent = Intent(activity, MyWallpaperWindowEdgeService::class.java)
            serviceIntent.action = "test.action.stop"
            activity.stopService(serviceIntent)
            // Keeps the stored enable flag in line with the service just stopped, so the flag does
            // not read true for a service that is no longer running.
            MySharePreferencesEdge.putBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, false, this)
        }

        // Both writers take the same theme; with a null theme neither runs, yet the broadcast and
        // chooser below still go ahead.
        theme?.let { applyBorderLiveWallpaper(it) }
        theme?.let { applyBorderOverlay(it) }
        val intent = Intent(Const.setLiveWallpaperAction)
        intent.putExtra(Const.stopLiveWallpaperAction, "run")
        activity.sendBroadcast(intent)
        try {
            // These flags are set before the chooser opens, so they are already in place when the
            // app leaves the foreground and comes back.
            SharePrefUtils.putBoolean(Constants.outOfAppKey, true)
            AppDataUtils.disableAppOpenAd = true
            // The extra preselects MyWallpaperServiceEdges in the system live-wallpaper chooser,
            // so the user only has to confirm it.
            val intent1 = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            intent1.putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(
                    activity,
                    MyWallpaperServiceEdges::class.java
                )
            )
            // Request code 200 is the value onActivityResult checks for; the two must stay the
            // same.
            activity.startActivityForResult(intent1, 200)
        } catch (_: ActivityNotFoundException) {
            // A dialog cannot be shown on a window that is going away, so the error dialog appears
            // only while the activity is still alive.
            if (!activity.isDestroyed && !activity.isFinishing) {
                DialogUtils.showLiveWallpaperErrorDialog(activity)
            }
        } catch (e: Exception) {
            Log.d("HomeFragment.GetDataFromDataBase.TAG", "Error: " + e.message)
            Toast.makeText(
                activity,
                activity.resources.getString(R.string.apply_error),
                Toast.LENGTH_SHORT
            ).show()
        }

        // Saved only when both the theme and its id are non-null.
        theme?.id?.let {
            MySharePreferencesEdge.putInt(
                MySharePreferencesEdge.SELECTED_THEME_ID,
                it,
                this
            )
        }
    }


    /**
     * Masks off the alpha byte and pads to six upper-case hex digits. For example 0xFF3366CC gives
     * "#3366CC", and 0x000000FF gives "#0000FF".
     */
    private fun formatColorHex(colorInt: Int): String {
        return String.format("%06X", 0xFFFFFF and colorInt).let {
            "#$it"
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reacts only to the chooser started in applyWallpaperSettings, and only when the user
        // confirmed it; a cancel leaves every flag untouched.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            SharePrefUtils.putBoolean("edgeSet", true)
            CustomFirebaseEventUtils.logEvent(
                this,
                "EdgeWallpaper_use_success",
                "",
                ""
            )
            Toast.makeText(this, this.getString(R.string.wallpaper_applied), Toast.LENGTH_SHORT).show()

            // "rate_app" defaults to false, so the rating dialog is offered after every successful
            // apply until something stores true under that key.
            val disc          = SharePrefUtils.getBoolean("rate_app", false)
            if (!disc) {
                val customRateDialog = CustomRateDialog()
                customRateDialog.showRateDialog(this, null)
            }
        }
    }

    /**
     * Takes the theme from the intent before bindViews and updateThumbnail, because the preview
     * reads the theme field.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_type)

        position = intent.getIntExtra("POSITION", 0)
        theme = intent.getSerializableExtra("THEME") as Theme?

        bindViews(this)
        updateThumbnail(theme)
        applyButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                applyWallpaperSettings(this@ChooseTypeActivity, v)
            }
        })
    }

    /**
     * Scales the theme for the smaller preview. Most sizes are halved with integer division, so a
     * size of 7 becomes 3. Hole coordinates are divided by 1.1 and truncated: holeX 110 becomes
     * 100, and 50 becomes 45.
     */
    private fun updateThumbnail(selected: Theme?) {
        Log.e("TAG", "setThumb: " + (selected != null && borderLightView != null && radioImageView != null))
        // Nothing is drawn if the theme is missing or either preview view was not found in the
        // layout.
        if (selected == null || borderLightView == null || radioImageView == null) return
        borderLightView!!.setupWithImage(
            selected.speed,
            selected.size / 2,
            selected.cornerTop,
            selected.color,
            selected.shape
        )
        borderLightView!!.configureBorder(
            selected.holeShape,
            (selected.holeX / 1.1f).toInt(),
            (selected.holeY / 1.1f).toInt(),
            selected.holeRadiusX,
            selected.holeRadiusY,
            selected.holeCorner
        )
        borderLightView!!.configureLight(
            selected.infilityShape,
            selected.infilityWidth / 2,
            selected.infilityHeight / 2,
            selected.infilityRadiusTop / 2,
            selected.infilityRadiusBottom / 2
        )
        borderLightView!!.configureAnimation(
            selected.isNotchCheck,
            selected.notchTop / 2,
            selected.notchBottom / 2,
            selected.notchHeight / 2,
            selected.notchRadiusTop / 2,
            selected.notchRadiusBottom / 2
        )
        radioImageView!!.loadEdgeBitmap(
            selected.checkBackground,
            selected.colorBg,
            selected.linkBg
        )
    }

    /**
     * Matches by fully qualified class name against every entry the ActivityManager reports;
     * Int.MAX_VALUE asks for the list without a size limit.
     */
    private fun isMyServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.getName() == service.service.className) {
                return true
            }
        }
        return false
    }

    /**
     * Writes every theme value under the WALLPAPER_* keys. Unlike applyBorderOverlay, it does
     * nothing once the activity is finishing or destroyed, so then only the OVERLAY_* keys get the
     * new theme.
     */
    fun applyBorderLiveWallpaper(theme: Theme) {
        if (!isFinishing && !isDestroyed) {
            MySharePreferencesEdge.putInt(
                MySharePreferencesEdge.WALLPAPER_SIZE,
                theme.size, this
            )
            MySharePreferencesEdge.putInt(
                MySharePreferencesEdge.WALLPAPER_CORNER_TOP,
                theme.cornerTop, this
            )
            MySharePreferencesEdge.putInt(
                MySharePreferencesEdge.WALLPAPER_CORNER_BOTTOM,
                theme.cornerBottom, this
            )
            MySharePreferencesEdge.putInt(
                MySharePreferencesEdge.WALLPAPER_NOTCH_TOP,
                theme.notchTop, this
            )
            MySharePreferencesEdge.putInt(
                MySharePreferencesEdge.WALLPAPER_NOTCH_RADIUS_TOP,
                theme.notchRadiusTop, this
            )
            MySharePreferencesEdge.putInt(
                MySharePreferencesEdge.WALLPAPER_NOTCH_RADIUS_BOTTOM,
                theme.notchRadiusBottom, this
            )
            MySharePreferencesEdge.putInt(
                MySharePreferencesEdge.WALLPAPER_NOTCH_BOTTOM,
                theme.notchBottom, this
            )
            MySharePreferencesEdge.putInt(
                MySharePreferencesEdge.WALLPAPER_NOTCH_HEIGHT,
                theme.notchHeight, this
            )
            MySharePreferencesEdge.putInt(
                MySharePreferencesEdge.WALLPAPER_HOLE_X,
                theme.holeX, this
            )
            MySharePreferencesEdge.putInt(
                MySharePreferencesEdge.WALLPAPER_HOLE_Y,
                theme.holeY, this
            )
            MySharePreferencesEdge.putInt(
                MySharePreferencesEdge.WALLPAPER_HOLE_RADIUS_X,
                theme.holeRadiusX, this
            )
            MySharePreferencesEdge.putInt(
                MySharePreferencesEdge.WALLPAPER_HOLE_RADIUS_Y,
                theme.holeRadiusY, this
            )
            MySharePreferencesEdge.putInt(
                MySharePreferencesEdge.WALLPAPER_HOLE_CORNER,
                theme.holeCorner, this
            )
            MySharePreferencesEdge.putInt(
                MySharePreferencesEdge.WALLPAPER_INFILITY_WIDTH,
                theme.infilityWidth, this
            )
            MySharePreferencesEdge.putInt(
                MySharePreferencesEdge.WALLPAPER_INFILITY_HEIGHT,
                theme.infilityHeight, this
            )
            MySharePreferencesEdge.putInt(
                MySharePreferencesEdge.WALLPAPER_INFILITY_RADIUS_TOP,
                theme.infilityRadiusTop, this
            )
            MySharePreferencesEdge.putInt(
                MySharePreferencesEdge.WALLPAPER_INFILITY_RADIUS_BOTTOM,
                theme.infilityRadiusBottom, this
            )
            // The color array must hold at least six entries. Indices 0–2 are stored as the light
            // colors and 3–5 as the pulse colors, each as a "#RRGGBB" string without alpha.
            val colors: IntArray = theme.color
            val colorLight1: String = this.formatColorHex(colors.get(0))
            val colorLight2: String = this.formatColorHex(colors.get(1))
            val colorLight3: String = this.formatColorHex(colors.get(2))
            val colorPulse1: String = this.formatColorHex(colors.get(3))
            val colorPulse2: String = this.formatColorHex(colors.get(4))
            val colorPulse3: String = this.formatColorHex(colors.get(5))
            MySharePreferencesEdge.putString(
                this,
                MySharePreferencesEdge.WALLPAPER_COLOR_1,
                colorLight1
            )
            MySharePreferencesEdge.putString(
                this,
                MySharePreferencesEdge.WALLPAPER_COLOR_2,
                colorLight2
            )
            MySharePreferencesEdge.putString(
                this,
                MySharePreferencesEdge.WALLPAPER_COLOR_3,
                colorLight3
            )
            MySharePreferencesEdge.putString(
                this,
                MySharePreferencesEdge.WALLPAPER_COLOR_4,
                colorPulse1
            )
            MySharePreferencesEdge.putString(
                this,
                MySharePreferencesEdge.WALLPAPER_COLOR_5,
                colorPulse2
            )
            MySharePreferencesEdge.putString(
                this,
                MySharePreferencesEdge.WALLPAPER_COLOR_6,
                colorPulse3
            )
            MySharePreferencesEdge.putString(
                this,
                MySharePreferencesEdge.WALLPAPER_HOLE_SHAPE,
                theme.holeShape
            )
            MySharePreferencesEdge.putString(
                this,
                MySharePreferencesEdge.WALLPAPER_INFILITY_SHAPE,
                theme.infilityShape
            )
            MySharePreferencesEdge.putInt(
                MySharePreferencesEdge.WALLPAPER_SPEED,
                theme.speed, this
            )
            MySharePreferencesEdge.putBoolean(
                MySharePreferencesEdge.WALLPAPER_NOTCH_CHECK,
                theme.isNotchCheck, this
            )
            MySharePreferencesEdge.putString(
                this,
                MySharePreferencesEdge.WALLPAPER_SHAPE,
                theme.shape
            )
            MySharePreferencesEdge.putInt(
                MySharePreferencesEdge.WALLPAPER_CHECK_BACKGROUND,
                theme.checkBackground, this
            )
            MySharePreferencesEdge.putString(
                this,
                MySharePreferencesEdge.WALLPAPER_COLOR_BG,
                theme.colorBg
            )
            MySharePreferencesEdge.putString(
                this,
                MySharePreferencesEdge.WALLPAPER_LINK_BG,
                theme.linkBg
            )
        }
    }

    /**
     * Mirrors applyBorderLiveWallpaper under the OVERLAY_* keys but has no lifecycle check, so
     * these keys are written even while the activity finishes.
     */
    fun applyBorderOverlay(theme: Theme) {
        MySharePreferencesEdge.putInt(
            MySharePreferencesEdge.OVERLAY_SIZE,
            theme.size, this
        )
        MySharePreferencesEdge.putInt(
            MySharePreferencesEdge.OVERLAY_CORNER_TOP,
            theme.cornerTop, this
        )
        MySharePreferencesEdge.putInt(
            MySharePreferencesEdge.OVERLAY_CORNER_BOTTOM,
            theme.cornerBottom, this
        )
        MySharePreferencesEdge.putInt(
            MySharePreferencesEdge.OVERLAY_NOTCH_TOP,
            theme.notchTop, this
        )
        MySharePreferencesEdge.putInt(
            MySharePreferencesEdge.OVERLAY_NOTCH_RADIUS_TOP,
            theme.notchRadiusTop, this
        )
        MySharePreferencesEdge.putInt(
            MySharePreferencesEdge.OVERLAY_NOTCH_RADIUS_BOTTOM,
            theme.notchRadiusBottom, this
        )
        MySharePreferencesEdge.putInt(
            MySharePreferencesEdge.OVERLAY_NOTCH_BOTTOM,
            theme.notchBottom, this
        )
        MySharePreferencesEdge.putInt(
            MySharePreferencesEdge.OVERLAY_NOTCH_HEIGHT,
            theme.notchHeight, this
        )
        MySharePreferencesEdge.putInt(
            MySharePreferencesEdge.OVERLAY_HOLE_X,
            theme.holeX, this
        )
        MySharePreferencesEdge.putInt(
            MySharePreferencesEdge.OVERLAY_HOLE_Y,
            theme.holeY, this
        )
        MySharePreferencesEdge.putInt(
            MySharePreferencesEdge.OVERLAY_HOLE_RADIUS_X,
            theme.holeRadiusX, this
        )
        MySharePreferencesEdge.putInt(
            MySharePreferencesEdge.OVERLAY_HOLE_RADIUS_Y,
            theme.holeRadiusY, this
        )
        MySharePreferencesEdge.putInt(
            MySharePreferencesEdge.OVERLAY_HOLE_CORNER,
            theme.holeCorner, this
        )
        MySharePreferencesEdge.putInt(
            MySharePreferencesEdge.OVERLAY_INFILITY_WIDTH,
            theme.infilityWidth, this
        )
        MySharePreferencesEdge.putInt(
            MySharePreferencesEdge.OVERLAY_INFILITY_HEIGHT,
            theme.infilityHeight, this
        )
        MySharePreferencesEdge.putInt(
            MySharePreferencesEdge.OVERLAY_INFILITY_RADIUS_TOP,
            theme.infilityRadiusTop, this
        )
        MySharePreferencesEdge.putInt(
            MySharePreferencesEdge.OVERLAY_INFILITY_RADIUS_BOTTOM,
            theme.infilityRadiusBottom, this
        )
        // Same six-entry requirement and index split as the wallpaper copy: 0–2 are the lights and
        // 3–5 the pulses, stored as hex strings.
        val colors: IntArray = theme.color
        val colorLight1: String = this.formatColorHex(colors.get(0))
        val colorLight2: String = this.formatColorHex(colors.get(1))
        val colorLight3: String = this.formatColorHex(colors.get(2))
        val colorPulse1: String = this.formatColorHex(colors.get(3))
        val colorPulse2: String = this.formatColorHex(colors.get(4))
        val colorPulse3: String = this.formatColorHex(colors.get(5))
        MySharePreferencesEdge.putString(
            this,
            MySharePreferencesEdge.OVERLAY_COLOR_1,
            colorLight1
        )
        MySharePreferencesEdge.putString(
            this,
            MySharePreferencesEdge.OVERLAY_COLOR_2,
            colorLight2
        )
        MySharePreferencesEdge.putString(
            this,
            MySharePreferencesEdge.OVERLAY_COLOR_3,
            colorLight3
        )
        MySharePreferencesEdge.putString(
            this,
            MySharePreferencesEdge.OVERLAY_COLOR_4,
            colorPulse1
        )
        MySharePreferencesEdge.putString(
            this,
            MySharePreferencesEdge.OVERLAY_COLOR_5,
            colorPulse2
        )
        MySharePreferencesEdge.putString(
            this,
            MySharePreferencesEdge.OVERLAY_COLOR_6,
            colorPulse3
        )
        MySharePreferencesEdge.putString(
            this,
            MySharePreferencesEdge.OVERLAY_HOLE_SHAPE,
            theme.holeShape
        )
        MySharePreferencesEdge.putString(
            this,
            MySharePreferencesEdge.OVERLAY_INFILITY_SHAPE,
            theme.infilityShape
        )
        MySharePreferencesEdge.putInt(
            MySharePreferencesEdge.OVERLAY_SPEED,
            theme.speed, this
        )
        MySharePreferencesEdge.putBoolean(
            MySharePreferencesEdge.OVERLAY_NOTCH_CHECK,
            theme.isNotchCheck, this
        )
        MySharePreferencesEdge.putString(
            this,
            MySharePreferencesEdge.OVERLAY_SHAPE,
            theme.shape
        )
        MySharePreferencesEdge.putInt(
            MySharePreferencesEdge.OVERLAY_CHECK_BACKGROUND,
            theme.checkBackground, this
        )
        MySharePreferencesEdge.putString(
            this,
            MySharePreferencesEdge.OVERLAY_COLOR_BG,
            theme.colorBg
        )
        MySharePreferencesEdge.putString(
            this,
            MySharePreferencesEdge.OVERLAY_LINK_BG,
            theme.linkBg
        )
    }
}
