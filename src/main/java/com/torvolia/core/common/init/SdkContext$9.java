/*
 * Runnable that pre-initializes one mediation network from an init config. It builds the network's
 * parameter map from cached init data or from the config, passes consent flags to the network,
 * adds CCPA and COPPA switches from the stored app setting, optionally logs the result, and then
 * calls initSDK. Any exception is printed and swallowed, so a failed network init never reaches
 * the caller.
 */
package com.torvolia.core.common.init;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torvolia.core.api.TUInitConfig;
import com.torvolia.core.api.TUInitMediation;
import com.torvolia.core.common.util.CommonUtil;
import com.torvolia.core.common.util.PrivacyUtil;
import com.torvolia.core.common.util.SharedPreferencesUtil;
import com.torvolia.core.setting.SdkSetting;
import com.torvolia.core.setting.SdkSettingManager;

import java.util.Map;

import org.json.JSONObject;

    final class SdkContext$9 implements Runnable {
        final SdkContext sdk;
        final TUInitConfig config;
        final Context context;

        SdkContext$9(SdkContext outer, TUInitConfig initConfig, Context context) {
            sdk = outer;
            config = initConfig;
            this.context = context;
        }

        public final void run() {
            try {
                TUInitMediation tUInitMediation = config.getInitMediation();
                // With no mediation in the config, nothing is initialized.
                if (tUInitMediation != null) {
                    Map requestParamMap;
                    String networkName = tUInitMediation.getNetworkName();
                    // Cached init data is stored per network name in "torvolia_network_init_data",
                    // and an empty default means nothing is cached.
                    String savedParams = SharedPreferencesUtil.getString(sdk.mContext, "torvolia_network_init_data", networkName, "");
                    // Without cached init data, fall back to the config's own params
                    if (!TextUtils.isEmpty(savedParams)) {
                        requestParamMap = CommonUtil.jsonStringToMap(savedParams);
                    } else {
                        requestParamMap = config.getRequestParamMap();
                        // Only the config branch adds the "torvolia_local" marker, which is never
                        // added when cached data is used.
                        requestParamMap.put("torvolia_local", Boolean.valueOf(true));
                    }
                    // Both flags stay false if PrivacyManager throws; that also skips
                    // setUserDataConsent, and the debug log then reports false.
                    boolean gdprConsent = false;
                    boolean inEu = false;
                    try {
                        gdprConsent = PrivacyManager.getInstance(context).isGdprConsent();
                        inEu = PrivacyManager.getInstance(context).isEuTraffic();
                        tUInitMediation.setUserDataConsent(context, gdprConsent, inEu);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    // The setting is looked up by the SdkContext's app id, not by the network
                    // name.
                    SdkSetting unitConfig = SdkSettingManager.getInstance(context).getSetting(sdk.mAppId);
                    // Example: a CCPA switch of 3 gives true, and any other value, such as 1,
                    // gives false.
                    boolean ccpaSwitch = unitConfig.getCcpaSwitch() == 3;
                    requestParamMap.put("app_ccpa_switch", Boolean.valueOf(ccpaSwitch));
                    boolean coppaApplicable = PrivacyUtil.isCoppaApplicable();
                    // COPPA is on only when the switch equals 2 and PrivacyUtil reports that COPPA
                    // applies; a switch of 2 with applicability false still gives false.
                    boolean coppaSwitch = unitConfig.getCoppaSwitch() == 2 && coppaApplicable;
                    requestParamMap.put("app_coppa_switch", Boolean.valueOf(coppaSwitch));
                    if (SdkContext.getInstance().isDebugLog()) {
                        Log.i("tpn_torvolia", "pre init network: [" + networkName + "], params: " + new JSONObject(requestParamMap).toString() + ", gdpr: " + gdprConsent + ", in eu: " + inEu);
                    }
                    // The third argument is null, so no init callback is supplied to the network.
                    tUInitMediation.initSDK(sdk.mContext, requestParamMap, null);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

    }
