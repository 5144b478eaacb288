/*
 * Handles the result of the tpl template download for one preload request. On success it records
 * that the template is downloaded. If the campaign load has already succeeded, it claims
 * tplPreloading under tplLock and posts the preload; otherwise onLoadSuccess starts it later. On
 * failure it clears the downloaded flag and reports the error once, except for certain template
 * types.
 */
package com.torvolia.expressad.reward.cache;

import com.torvolia.expressad.foundation.entity.Campaign;
import com.torvolia.expressad.foundation.error.AdError;

import java.util.List;

final class RewardUnitPreloader$4
    implements RewardUnitLoader.TemplateDownloadListener {

    final Campaign val$campaign;
    final boolean val$isTemplate;
    final int val$requestType;
    final RewardUnitPreloader preloader;

    RewardUnitPreloader$4(RewardUnitPreloader rewardunitpreloader,
            Campaign campaign, boolean flag, int requestType) {
        preloader = rewardunitpreloader;
        val$campaign = campaign;
        val$isTemplate = flag;
        val$requestType = requestType;
    }

    @Override
    public final void onDownloadSuccess(String templateUnitId, String sessionId, String templateId) {
        preloader.tplDownloaded = true;
        if (preloader.isPreloading && !preloader.tplPreloading && preloader.handler != null) {
            // The flag is checked again under tplLock, so this path and the campaign-load path
            // cannot both post the preload.
            synchronized (preloader.tplLock) {
                if (preloader.tplPreloading) {
                    return;
                }
                preloader.tplPreloading = true;
            }
            preloader.handler.post(new RewardUnitPreloader$4$1(this, templateId, templateUnitId, sessionId));
            return;
        }
        // Nothing starts here. If campaigns load later, onLoadSuccess sees tplDownloaded set and
        // starts the preload.
        boolean isPreloading = preloader.isPreloading;
        boolean tplPreloading = preloader.tplPreloading;
    }

    
    @Override
    public final void onDownloadFailed(AdError error) {
        if (preloader.tplCampaigns.get(0) != null) {
            preloader.tplCampaigns.size();
        }
        
        // Failures are dropped when the template types include 3, or when the template URL equals
        // the end screen URL and the types include 2. The listener then hears nothing from this
        // path.
        if (val$campaign.getTemplateTypes() != null && val$campaign.getTemplateTypes().size() > 0) {
            if (val$campaign.getTemplateTypes().contains(3)) {
                return;
            }
            
            String type = val$campaign.getTemplateUrl();
            String id = val$campaign.getEndScreenUrl();
            if (type.equals(id) && val$campaign.getTemplateTypes().contains(2)) {
                return;
            }
        }
        
        // Cleared so a later campaign-load success does not start a tpl preload.
        preloader.tplDownloaded = false;
        String adUnitId = preloader.unitId;
        List tplCampaigns = preloader.tplCampaigns;
        
        boolean tplEnabled = preloader.tplEnabled;
        if (preloader.handler != null) {
            preloader.handler.removeMessages(5);
        }
        
        if (preloader.preloadListener != null 
        		&& !preloader.failureNotified) {
            preloader.failureNotified = true;
            // The message is replaced with one carrying inner code 3203. A null error is passed to
            // the listener as null.
            if (error != null) {
                error.setMessage("errorCode: 3203 errorMessage: tpl temp resource download failed");
            }
            
            preloader.preloadListener.onPreloadFailed(error);
            
        }
    }
}
