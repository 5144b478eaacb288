/*
 * Broadcast receiver that hands each intent to SdkContext.execute for processing in
 * SdkContext$3$1, then resets the SSID on the owner's SSID manager.
 */
package com.torvolia.core.common.init;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

    final class SdkContext$3 extends BroadcastReceiver {
        final SdkContext sdk;

        SdkContext$3(SdkContext outer) {
            super();
            sdk = outer;
        }

        public final void onReceive(Context context, Intent intent) {
            SdkContext.execute(new SdkContext$3$1(this, context, intent));
            // Any failure during the reset is caught so that onReceive does not throw; by this
            // point the execute call has already been made.
            try {
                if (sdk.mSsidManager != null) {
                    sdk.mSsidManager.resetSSID();
                }
            } catch (Throwable e) {
            }
        }

    }
