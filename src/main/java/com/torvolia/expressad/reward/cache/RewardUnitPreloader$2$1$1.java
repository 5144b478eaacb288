/*
 * Receives the result of preloading one campaign's reward template and turns it into at most one
 * success call and at most one failure call on the preloader's listener. Both outcomes first
 * remove pending handler messages with code 5. The successNotified and failureNotified flags stop
 * repeat calls from reaching the listener.
 */
package com.torvolia.expressad.reward.cache;

import android.text.TextUtils;

import com.torvolia.expressad.foundation.error.AdError;
import com.torvolia.expressad.foundation.error.AdErrorFactory;

import java.util.List;

final class RewardUnitPreloader$2$1$1
    implements RewardUnitLoader.TemplatePreloadListener {

    final RewardUnitPreloader$2$1 outer;

    
    @Override
    public final void onTemplateFailed(AdError error) {
        // Failures are ignored when the campaign captured by the load callback lists template type
        // 1. The listener then hears nothing from this callback.
        if (this.outer.outer.val$campaign.getTemplateTypes() != null && this.outer.outer.val$campaign.getTemplateTypes().size() > 0 && this.outer.outer.val$campaign.getTemplateTypes().contains(1))
            return;
        
        List campaigns = this.outer.outer.preloader.tplCampaigns;
        boolean tplEnbale = this.outer.outer.preloader.tplEnabled;
        if (this.outer.outer.preloader.handler != null) {
            this.outer.outer.preloader.handler.removeMessages(5);
        }
        if (this.outer.outer.preloader.preloadListener != null && !this.outer.outer.preloader.failureNotified) {
            // The flag is set before the callback, so a call made from inside the listener already
            // sees it set.
            this.outer.outer.preloader.failureNotified = true;
            this.outer.outer.preloader.preloadListener.onPreloadFailed(error);
        }
    }
    
    @Override
    public final void onTemplateReady() {
        
        // Readiness is checked again over all of the preloader's campaigns, using the template
        // flag and request type captured when the load began. It does not check only the campaign
        // whose template just loaded.
        if (this.outer.outer.preloader.checkCampaigns(this.outer.outer.preloader.campaigns, this.outer.outer.val$isTemplate, this.outer.outer.val$requestType)) {
            String adUnitId = this.outer.outer.preloader.unitId;
            List tempCampaigns = this.outer.outer.preloader.tempCampaigns;
            boolean tplEnbale = this.outer.outer.preloader.tplEnabled;
            // The ready campaigns from tempCampaigns are saved under the preloader's unit id
            // before the listener hears of success.
            RewardUnitPreloader.saveReadyCampaigns(adUnitId, tempCampaigns);
            
            if (this.outer.outer.preloader.handler != null)
                this.outer.outer.preloader.handler.removeMessages(5);
                
            if (this.outer.outer.preloader.preloadListener != null && !this.outer.outer.preloader.successNotified) {
                this.outer.outer.preloader.successNotified = true;
                if (!TextUtils.isEmpty(this.outer.outer.preloader.unitId))
                    ;
                    
                this.outer.outer.preloader.preloadListener.onPreloadSuccess();
            }
            
            
        } else {
            List tempCampaigns = this.outer.outer.preloader.tplCampaigns;
            boolean tplEnbale = this.outer.outer.preloader.tplEnabled;
            
            if (this.outer.outer.preloader.handler != null)
                this.outer.outer.preloader.handler.removeMessages(5);
                
            if (this.outer.outer.preloader.preloadListener != null && !this.outer.outer.preloader.failureNotified) {
                this.outer.outer.preloader.failureNotified = true;
                // The template loaded but the campaigns are still not ready, so this reports code
                // 880015 with inner code 3502 in the message.
                AdError error = AdErrorFactory.create(880015, "errorCode: 3502 errorMessage: temp preload success but isReady false");
                this.outer.outer.preloader.preloadListener.onPreloadFailed(error);
            }
        }
    }
    
    RewardUnitPreloader$2$1$1(RewardUnitPreloader$2$1 outer) {
        this.outer = outer;
    }
}
