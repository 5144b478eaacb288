/*
 * Runnable that saves the given app id and key into the "torvolia_sdk" shared-preferences store,
 * using the context held by the owning SdkContext.
 */
package com.torvolia.core.common.init;

import com.torvolia.core.common.util.SharedPreferencesUtil;

    final class SdkContext$1 implements Runnable {
        final SdkContext sdk;
        final String appId;
        final String appKey;

        SdkContext$1(SdkContext outer, String appIdValue, String appKeyValue) {
            sdk = outer;
            appId = appIdValue;
            appKey = appKeyValue;
        }

        public final void run() {
            // Two separate writes under fixed key names; the id is written before the key, and
            // readers of this store must use the same names.
            SharedPreferencesUtil.putString(sdk.mContext, "torvolia_sdk", "torvolia_appid", appId);
            SharedPreferencesUtil.putString(sdk.mContext, "torvolia_sdk", "torvolia_appkey", appKey);
        }

    }
