/*
 * Mediation init callback where a failure schedules the resource-warning toast and success does
 * nothing.
 */
package com.torvolia.core.common.init;

import com.torvolia.core.api.MediationInitCallback;
import com.torvolia.core.api.TUCommonConfig;

    final class SdkContext$2 implements MediationInitCallback {
        final SdkContext sdk;

        SdkContext$2(SdkContext outer) {
            sdk = outer;
        }

        public final void onFail(String errorMsg) {
            // The toast is shown only when isShowInitErrorTips is set, and it appears 500 ms later
            // through SdkContext.postDelayed; errorMsg is not passed on.
            if (TUCommonConfig.isShowInitErrorTips) {
                sdk.postDelayed(new SdkContext$2$1(this), 500L);
            }
        }

        public final void onSuccess() {
        }

    }
