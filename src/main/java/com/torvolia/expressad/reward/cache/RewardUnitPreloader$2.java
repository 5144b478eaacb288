/*
 * Handles the result of loading campaigns for one preload request. On failure it clears the
 * preloading flag and posts the error to the handler. On success, outside template mode, each
 * campaign either has its readiness checked at once, when it has no reward template URL to
 * preload, or gets its reward template preloaded through a handler task. In template mode the tpl
 * template preload starts here only if the download has already finished. Otherwise the download
 * callback starts it. tplPreloading, claimed under tplLock, lets only one of the two paths start
 * it.
 */
package com.torvolia.expressad.reward.cache;

import android.text.TextUtils;

import com.torvolia.expressad.foundation.entity.Campaign;
import com.torvolia.expressad.foundation.error.AdError;
import com.torvolia.expressad.foundation.error.AdErrorFactory;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class RewardUnitPreloader$2
    implements RewardUnitLoader.CampaignLoadListener {

    final boolean val$isTemplate;
    final Campaign val$campaign;
    final int val$requestType;
    final RewardUnitPreloader preloader;

    RewardUnitPreloader$2(RewardUnitPreloader rewardunitpreloader,
            boolean flag, Campaign campaign, int requestType) {
        preloader = rewardunitpreloader;
        val$isTemplate = flag;
        val$campaign = campaign;
        val$requestType = requestType;
    }
    
    @Override
    public final void onLoadFailed(CopyOnWriteArrayList<Campaign> campaignList, AdError error
            ) {
        // Cleared so the download-success callback does not start a tpl preload for a load that
        // failed.
        preloader.isPreloading = false;

        if (campaignList != null)
            campaignList.size();
        // With no listener or no handler, the failure is never reported.
        if (preloader.preloadListener != null && preloader.handler != null)
            preloader.handler.post(new RewardUnitPreloader$2$3(this, campaignList, error));
    }
    
    @Override
    public final void onLoadSuccess(String adUnitId, String sessionId, String templateId, CopyOnWriteArrayList<Campaign> campaignList) {
        boolean success;
        // campaignList must be non-null, because size() reads it first.
        int size = campaignList.size();
        // Marks the campaigns as loaded. The template download callback checks this flag to decide
        // whether to start the tpl preload itself.
        preloader.isPreloading = true;
        if (!val$isTemplate) {
            Iterator<Campaign> iterator = campaignList.iterator();
            Campaign campaign;

            while (iterator.hasNext()) {
                campaign = iterator.next();
                // 没有需要预加载的模板地址时，直接按当前广告检查就绪状态
                if (campaign == null || campaign.getRewardTemplate() == null || TextUtils.isEmpty(campaign.getRewardTemplate().getUrl())
                	|| (campaign.getRewardTemplate().getUrl().contains("cmpt=1")) || (preloader.handler == null)) {
                    
                    // A URL containing "cmpt=1", or a missing handler, also takes this direct
                    // path. The check covers all preloader campaigns, so several such items repeat
                    // it. The notify flags keep each kind of result to one listener call.
                    success = preloader.checkCampaigns(preloader.campaigns, val$isTemplate, val$requestType);
                    if (success) {
                        ((Campaign) campaignList.get(0)).getRequestId();
                        String adUnitIdsuc = preloader.unitId;
                        List tplCampaignsuc = preloader.tempCampaigns;
                        boolean tplEnablesuc = preloader.tplEnabled;
                        // The ready campaigns are saved under the unit id before the listener
                        // hears of success.
                        RewardUnitPreloader.saveReadyCampaigns(adUnitIdsuc, tplCampaignsuc);
                        if (preloader.handler != null) {
                            preloader.handler.removeMessages(5);
                        }
                        if (preloader.preloadListener != null && !preloader.successNotified) {
                            preloader.successNotified = true;
                            preloader.preloadListener.onPreloadSuccess();
                        }
                        
                    } else {
                        ((Campaign) campaignList.get(0)).getRequestId();
                        List tplCampaign = preloader.tplCampaigns;
                        boolean tplEnable = preloader.tplEnabled;
                        if (preloader.handler != null) {
                            preloader.handler.removeMessages(5);
                        }
                        if (preloader.preloadListener != null && preloader.failureNotified == false) {
                            preloader.failureNotified = true;
                            // Reports code 880015 with inner code 3503 when there is no template
                            // to preload and the campaigns are not ready.
                            AdError error = AdErrorFactory.create(880015, "errorCode: 3503 errorMessage: have no temp but isReady false");
                            preloader.preloadListener.onPreloadFailed(error);
                        }
                        
                    }
                    // Skips the posting below, so a campaign handled here never gets a template
                    // preload.
                    continue;
                }

                // One task per campaign. Each task reports through its own listener, and the
                // shared flags merge repeat results.
                preloader.handler.post(new RewardUnitPreloader$2$1(this, campaign, adUnitId, sessionId, templateId, campaignList));
            }
            
        } else {
            // The flags are read first without the lock, then tplPreloading is checked again under
            // tplLock. If this path and the download callback race, only the one that sets the
            // flag first posts the preload.
            if (preloader.tplDownloaded && !preloader.tplPreloading && preloader.handler != null) {
            	synchronized (preloader.tplLock) {
                    if (preloader.tplPreloading) {
                        return;
                    }
                    preloader.tplPreloading = true;
                }
                // The template id and session id from this load callback go to the preload task.
                preloader.handler.post(new RewardUnitPreloader$2$2(this, templateId, sessionId, campaignList));
                
            } else {
                // Nothing starts here. If the download finishes later, onDownloadSuccess starts
                // the preload, because isPreloading is now true.
                boolean tplDownloaded = preloader.tplDownloaded;
                boolean tplPreloading = preloader.tplPreloading;
            }
        }
        
    }
}
