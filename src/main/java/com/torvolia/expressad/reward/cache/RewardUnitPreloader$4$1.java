/*
 * Runnable posted when the tpl template finishes downloading after campaigns have already loaded.
 * It refreshes the captured campaign's template and starts the tpl template preload with the ids
 * from the download callback, and RewardUnitPreloader$4$1$1 receives the result.
 */
package com.torvolia.expressad.reward.cache;

import com.torvolia.expressad.videocommon.download.TemplateUrlManager;

final class RewardUnitPreloader$4$1
    implements Runnable {

    final String val$templateId;
    final String val$templateUnitId;
    final String val$sessionId;
    final RewardUnitPreloader$4 outer;

    RewardUnitPreloader$4$1(RewardUnitPreloader$4 outer, String s,
            String s1, String s2) {
        this.outer = outer;
        val$templateId = s;
        val$templateUnitId = s1;
        val$sessionId = s2;
    }

    @Override
    public final void run() {
        outer.val$campaign.checkTemplate();
    	// The session id fills two argument positions. The load URL is resolved from the
    	// campaign's template URL, and all preloader campaigns go along.
    	RewardUnitLoader.InstanceHolder.INSTANCE.preloadTplTemplate(outer.preloader.isVideoCache, outer.preloader.handler, outer.preloader.isAutoLoad, outer.preloader.tplEnabled, val$templateId, val$templateUnitId, val$sessionId, outer.val$campaign.getTemplateUrl(), outer.preloader.maxLoadCount, outer.val$campaign, outer.preloader.campaigns, TemplateUrlManager.getInstance().getLoadUrl(outer.val$campaign.getTemplateUrl()), val$sessionId, outer.preloader.preloadTimeout, 
                new RewardUnitPreloader$4$1$1(this));
    }
}
