/*
 * Runnable that shows a long toast warning that the SDK's integrated resources are faulty, using
 * the context of the callback's SdkContext.
 */
package com.torvolia.core.common.init;

import android.widget.Toast;

    final class SdkContext$2$1 implements Runnable {
        final SdkContext$2 callback;

        SdkContext$2$1(SdkContext$2 outer) {
            callback = outer;
        }

        public final void run() {
            // If no context has been stored yet, no toast is shown.
            if (callback.sdk.mContext != null) {
                Toast.makeText(callback.sdk.mContext, "There is a problem with the integrated resources of TU SDK, please check whether you have followed the steps of the integration document.", 1) .show();
            }
        }

    }
