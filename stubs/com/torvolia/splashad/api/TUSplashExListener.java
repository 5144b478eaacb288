/*
 * Stand-in for the ad network SDK's extended splash (app-open) ad listener (the SDK is not served).
 */
package com.torvolia.splashad.api;

import android.content.Context;

import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUNetworkConfirmInfo;

public interface TUSplashExListener extends TUSplashAdListener {
    void onDeeplinkCallback(TUAdInfo adInfo, boolean isSuccess);

    void onDownloadConfirm(Context context, TUAdInfo adInfo, TUNetworkConfirmInfo networkConfirmInfo);
}
