/*
 * Runnable posted when campaigns load after the tpl template has already downloaded. It refreshes
 * the captured campaign's template and starts the tpl template preload on the shared loader, and
 * RewardUnitPreloader$2$2$1 receives the result.
 */
package com.torvolia.expressad.reward.cache;

import com.torvolia.expressad.videocommon.download.TemplateUrlManager;

import java.util.concurrent.CopyOnWriteArrayList;

final class RewardUnitPreloader$2$2
    implements Runnable {

    final String val$templateId;
    final String val$sessionId;
    final CopyOnWriteArrayList val$campaignList;
    final RewardUnitPreloader$2 outer;

    RewardUnitPreloader$2$2(RewardUnitPreloader$2 outer, String s,
            String s1, CopyOnWriteArrayList copyonwritearraylist) {
        this.outer = outer;
        val$templateId = s;
        val$sessionId = s1;
        val$campaignList = copyonwritearraylist;
    }

    @Override
    public final void run() {
        outer.val$campaign.checkTemplate();
        // The template unit id comes from the preloader field here. The download path passes the
        // one delivered by its own callback instead. The session id fills two argument positions.
        RewardUnitLoader.InstanceHolder.INSTANCE.preloadTplTemplate(outer.preloader.isVideoCache, outer.preloader.handler, outer.preloader.isAutoLoad, outer.preloader.tplEnabled, val$templateId, outer.preloader.templateUnitId, val$sessionId, outer.val$campaign.getTemplateUrl(), outer.preloader.maxLoadCount, outer.val$campaign, outer.preloader.campaigns, TemplateUrlManager.getInstance().getLoadUrl(outer.val$campaign.getTemplateUrl()), val$sessionId, outer.preloader.preloadTimeout, 
                new RewardUnitPreloader$2$2$1(this));
    }
}
