/*
 * Runnable that applies the stored SdkSetting for one id across the SDK's config managers and then
 * notifies setting listeners. A non-default setting feeds app-setting processing, the strategies,
 * common, local and util config, and the SdkContext singleton. The global config update and the
 * listener notice run for default settings too. A null setting makes the whole run a no-op.
 */
package com.torvolia.core.common.init;

import android.content.Context;

import com.torvolia.core.common.AppSettingProcessor;
import com.torvolia.core.common.CommonConfigManager;
import com.torvolia.core.common.GlobalConfigManager;
import com.torvolia.core.common.listener.SettingListenerManager;
import com.torvolia.core.common.strategy.StrategyManager;
import com.torvolia.core.common.util.UtilConfigManager;
import com.torvolia.core.local.LocalConfigManager;
import com.torvolia.core.setting.SdkSetting;
import com.torvolia.core.setting.SdkSettingManager;

    final class SdkContext$4 implements Runnable {
        final SdkContext sdk;
        final Context context;
        final String unitId;

        SdkContext$4(SdkContext outer, Context context, String id) {
            sdk = outer;
            this.context = context;
            unitId = id;
        }

        public final void run() {
            // The application context is used for every SdkSettingManager and LocalConfigManager
            // lookup in this method.
            SdkSetting unitConfig = SdkSettingManager.getInstance(context.getApplicationContext()).getSetting(unitId);
            if (unitConfig != null) {
                // A default setting skips this block, so it never replaces strategies, common,
                // local or util config, or the setting held by SdkContext.
                if (!unitConfig.isDefault()) {
                    AppSettingProcessor.getInstance(sdk.mContext).process(unitConfig);
                    // All four strategies are read from the same setting and passed together in a
                    // single call.
                    StrategyManager.getInstance().updateStrategy(unitConfig.getRequestStrategy(), unitConfig.getLoadStrategy(), unitConfig.getCacheStrategy(), unitConfig.getShowStrategy());
                    CommonConfigManager.getInstance().updateConfig(unitConfig.getCommonConfig());
                    LocalConfigManager.getInstance(context.getApplicationContext()).updateConfig(unitConfig.getLocalConfig());
                    // onSettingUpdated is called before updateSetting receives the new setting,
                    // and util config is updated last in this block.
                    SdkContext.getInstance().onSettingUpdated();
                    SdkContext.getInstance().updateSetting(unitConfig);
                    UtilConfigManager.getInstance().updateConfig(unitConfig.getUtilConfig());
                }
                // The global config is applied whether or not the setting is a default one.
                GlobalConfigManager.getInstance().updateConfig(unitConfig.getGlobalConfig());
                if (!SdkSettingManager.getInstance(context.getApplicationContext()).isSettingValid(unitId)) {
                    SdkSettingManager.getInstance(context.getApplicationContext());
                }
                // Listeners are notified last, after all the managers above have been updated, for
                // default and non-default settings alike.
                SettingListenerManager.getInstance().notifySettingUpdated(unitConfig);
            }
        }

    }
