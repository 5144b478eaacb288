/*
 * Runnable posted to the preloader's handler, one for each campaign from a successful load. It
 * refreshes that campaign's template and asks the shared loader to preload its reward template,
 * passing the preloader's settings, its timeout and a RewardUnitPreloader$2$1$1 that receives the
 * result.
 */
package com.torvolia.expressad.reward.cache;

import com.torvolia.expressad.foundation.entity.Campaign;
import com.torvolia.expressad.videocommon.download.TemplateUrlManager;

import java.util.concurrent.CopyOnWriteArrayList;

final class RewardUnitPreloader$2$1
    implements Runnable {

    final Campaign val$campaign;
    final String val$adUnitId;
    final String val$sessionId;
    final String val$templateId;
    final CopyOnWriteArrayList val$campaignList;
    final RewardUnitPreloader$2 outer;

    RewardUnitPreloader$2$1(RewardUnitPreloader$2 outer, Campaign campaign, String s,
            String s1, String s2, CopyOnWriteArrayList copyonwritearraylist) {
        this.outer = outer;
        val$campaign = campaign;
        val$adUnitId = s;
        val$sessionId = s1;
        val$templateId = s2;
        val$campaignList = copyonwritearraylist;
    }
    
    @Override
    public final void run() {
        val$campaign.checkTemplate();
        // Two campaigns take part here. This item's reward template supplies both the raw URL and
        // the resolved load URL. The campaign captured by the load callback is passed as the main
        // campaign, together with all of the preloader's campaigns.
        RewardUnitLoader.InstanceHolder.INSTANCE.preloadTemplate(outer.preloader.isVideoCache, outer.preloader.handler, outer.preloader.isAutoLoad, outer.preloader.tplEnabled, null, val$campaign.getRewardTemplate().getUrl(), outer.preloader.maxLoadCount, outer.val$campaign, outer.preloader.campaigns, TemplateUrlManager.getInstance().getLoadUrl(val$campaign.getRewardTemplate().getUrl()), val$adUnitId, val$sessionId, val$templateId, outer.preloader.preloadTimeout, 
                new RewardUnitPreloader$2$1$1(this));
    }
}
