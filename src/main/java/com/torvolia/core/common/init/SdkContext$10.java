/*
 * Runnable that gets the plugin from the SdkContext singleton and, if one is registered, starts it
 * with the owning instance's context.
 */
package com.torvolia.core.common.init;

    final class SdkContext$10 implements Runnable {
        final SdkContext sdk;

        private SdkContext$10(SdkContext outer) {
            sdk = outer;
        }

        public final void run() {
            SdkPlugin plugin = SdkContext.getInstance().getPlugin();
            if (plugin != null) {
                plugin.startPlugin(sdk.mContext);
            }
        }

    }
