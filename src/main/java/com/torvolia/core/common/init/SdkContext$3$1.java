/*
 * Background work run for each broadcast that SdkContext$3 receives. It retries pending offline
 * reports and requests when the network is up, rechecks agents and app settings, and then forwards
 * any log-agent payload, in that order.
 */
package com.torvolia.core.common.init;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torvolia.core.common.OfflineReportManager;
import com.torvolia.core.common.OfflineRequestManager;
import com.torvolia.core.common.agent.AgentManager;
import com.torvolia.core.common.agent.LogAgent;
import com.torvolia.core.common.util.CommonUtil;

    final class SdkContext$3$1 implements Runnable {
        final SdkContext$3 receiver;
        final Context context;
        final Intent intent;

        SdkContext$3$1(SdkContext$3 outer, Context context, Intent intent) {
            receiver = outer;
            this.context = context;
            this.intent = intent;
        }

        public final void run() {
            // Both retries are skipped while the network is unavailable, and the checks that
            // follow still run.
            if (CommonUtil.isNetworkAvailable(context)) {
                OfflineReportManager.getInstance().retry();
                OfflineRequestManager.getInstance().retry();
            }
            AgentManager.getInstance().check();
            receiver.sdk.checkAppSetting(context, false);
            // Only intents with the "torvolia_log_agent" action carry a payload for LogAgent, and
            // TextUtils.equals also accepts a null action.
            if (TextUtils.equals(intent.getAction(), "torvolia_log_agent")) {
                LogAgent.handleData(intent.getStringExtra("torvolia_log_agent_data"));
            }
        }

    }
