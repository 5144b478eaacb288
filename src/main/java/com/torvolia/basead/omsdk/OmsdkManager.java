/*
 * A lazily created singleton fronts whichever OmsdkProvider is installed through setProvider. Each
 * public operation first asks isReady, so the provider must be set and enabled. Otherwise it falls
 * back to an empty version, unchanged HTML, a null session or false. Script injection and
 * canMeasureAd also need the ad to be measurable, meaning it is not excluded by OmsdkEligibility
 * and is an HTML ad.
 */
package com.torvolia.basead.omsdk;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.torvolia.basead.util.OmsdkEligibility;
import com.torvolia.core.common.entity.AdInfo;
import com.torvolia.core.common.entity.RequestInfo;

public class OmsdkManager {
    private volatile static OmsdkManager instance = null;

    private OmsdkProvider provider;

    private static boolean isMeasurable(AdInfo adInfo, RequestInfo requestInfo) {
        return !OmsdkEligibility.isExcluded(adInfo, requestInfo) && adInfo.isHtmlAd();
    }

    public final String getVersion() {
        if (isReady()) {
            return provider.getVersion();
        }
        return "";
    }

    /**
     * Only a ready provider and a measurable ad change the markup; in every other case the input
     * string is returned as is.
     */
    public final String processHtml(String htmlString, AdInfo adInfo, RequestInfo requestInfo) {
        if (isReady() && isMeasurable(adInfo, requestInfo)) {
            return provider.injectScript(htmlString, adInfo, requestInfo);
        }
        return htmlString;
    }

    public final OmsdkSession createSession(Context context, WebView view, AdInfo adInfo, RequestInfo requestInfo) {
        if (isReady()) {
            return provider.createSession(context, view, adInfo, requestInfo);
        }
        return null;
    }

    public final OmsdkSession createSession(Context context, boolean isVideo, AdInfo adInfo, RequestInfo requestInfo) {
        if (isReady()) {
            return provider.createSession(context, isVideo, adInfo, requestInfo);
        }

        return null;
    }

    /**
     * The provider is null until setProvider runs; after that, readiness follows the provider's
     * own isEnabled.
     */
    public final boolean isReady() {
        if (provider != null) {
            return provider.isEnabled();
        }
        return false;
    }

    public final void setProvider(OmsdkProvider omsdkProvider) {
        provider = omsdkProvider;
    }

    private OmsdkManager() {
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first calls share one instance.
     */
    public static OmsdkManager getInstance() {
        if (instance == null) {
            synchronized (OmsdkManager.class) {
                if (instance == null) {
                    instance = new OmsdkManager();
                }
            }
        }
        return instance;
    }

    public final boolean canMeasureAd(AdInfo adInfo, RequestInfo requestInfo) {
        // Adds a non-empty omsdk info string to the readiness and measurability checks that
        // processHtml uses.
        if (isReady() && !TextUtils.isEmpty(adInfo.getOmsdkInfo()) && isMeasurable(adInfo, requestInfo)) {
            return true;
        }
        return false;
    }

}
