/*
 * Receives the result of the tpl template preload started from the download callback and turns it
 * into at most one listener call per kind of outcome. Unlike the campaign-load listeners, it
 * reports every failure without checking template types. Pending handler messages with code 5 are
 * cleared first.
 */
package com.torvolia.expressad.reward.cache;

import android.text.TextUtils;

import com.torvolia.expressad.foundation.error.AdError;
import com.torvolia.expressad.foundation.error.AdErrorFactory;

import java.util.List;

final class RewardUnitPreloader$4$1$1
    implements RewardUnitLoader.TemplatePreloadListener {

    final RewardUnitPreloader$4$1 outer;
    
    
    @Override
    public final void onTemplateFailed(AdError error) {
        List tplCampaigns = outer.outer.preloader.tplCampaigns;
        boolean tplEnable = outer.outer.preloader.tplEnabled;
        if (outer.outer.preloader.handler != null)
            outer.outer.preloader.handler.removeMessages(5);
        // XOR with true equals !failureNotified.
        if (outer.outer.preloader.preloadListener != null && (outer.outer.preloader.failureNotified ^ true)) {
            // The flag is set before the callback, so a call made from inside the listener already
            // sees it set.
            outer.outer.preloader.failureNotified = true;
            outer.outer.preloader.preloadListener.onPreloadFailed(error);
        }
    }
    
    @Override
    public final void onTemplateReady() {
        
        // Readiness is checked again over all preloader campaigns, using the flag and request type
        // captured with the download listener.
        if (outer.outer.preloader.checkCampaigns(outer.outer.preloader.campaigns, outer.outer.val$isTemplate, outer.outer.val$requestType)) {
            String adUnitId = outer.outer.preloader.unitId;
            List tplCampaigns = outer.outer.preloader.tplCampaigns;
            List tempCampaigns = outer.outer.preloader.tempCampaigns;
            boolean tplEnbale = outer.outer.preloader.tplEnabled;
            // Saves tempCampaigns, not the tplCampaigns read just above.
            RewardUnitPreloader.saveReadyCampaigns(adUnitId, tempCampaigns);
            
            if (outer.outer.preloader.handler != null)
                outer.outer.preloader.handler.removeMessages(5);
                
            if (outer.outer.preloader.preloadListener != null && !outer.outer.preloader.successNotified) {
                outer.outer.preloader.successNotified = true;
                if (!TextUtils.isEmpty(outer.outer.preloader.unitId))
                    ;
                    
                outer.outer.preloader.preloadListener.onPreloadSuccess();
            }
            
        } else {
            List campaigns = outer.outer.preloader.tplCampaigns;
            boolean tplEnbale = outer.outer.preloader.tplEnabled;
            
            if (outer.outer.preloader.handler != null)
                outer.outer.preloader.handler.removeMessages(5);
                
            if (outer.outer.preloader.preloadListener != null && !outer.outer.preloader.failureNotified) {
                outer.outer.preloader.failureNotified = true;
                // Reports code 880008. The message carries inner code 3505, the same text the
                // load-path tpl listener sends with 880015.
                AdError error = AdErrorFactory.create(880008, "errorCode: 3505 errorMessage: tpl temp preload success but isReady false");
                outer.outer.preloader.preloadListener.onPreloadFailed(error);
            }
        }
    }
    
    RewardUnitPreloader$4$1$1(RewardUnitPreloader$4$1 outer) {
        this.outer = outer;
    }
}
