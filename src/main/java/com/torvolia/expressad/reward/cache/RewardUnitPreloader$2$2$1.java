/*
 * Receives the result of the tpl template preload started from the campaign-load path and maps it
 * to the preloader's listener. Each kind of outcome is reported at most once, and pending handler
 * messages with code 5 are cleared first.
 */
package com.torvolia.expressad.reward.cache;

import com.torvolia.expressad.foundation.error.AdError;
import com.torvolia.expressad.foundation.error.AdErrorFactory;

import java.util.List;

final class RewardUnitPreloader$2$2$1
    implements RewardUnitLoader.TemplatePreloadListener {

    final RewardUnitPreloader$2$2 outer;

    
    @Override
    public final void onTemplateFailed(AdError error) {
        // Failures are ignored when the captured campaign lists template type 3. The listener then
        // hears nothing from this callback.
        if (this.outer.outer.val$campaign.getTemplateTypes() != null && this.outer.outer.val$campaign.getTemplateTypes().size() > 0 && this.outer.outer.val$campaign.getTemplateTypes().contains(3))
            return;
        
        List tplCampaigns = this.outer.outer.preloader.tplCampaigns;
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
        
        // Readiness is checked again across all preloader campaigns, using the flag and request
        // type captured at load time.
        if (this.outer.outer.preloader.checkCampaigns(this.outer.outer.preloader.campaigns, this.outer.outer.val$isTemplate, this.outer.outer.val$requestType)) {
            String adUnitId = this.outer.outer.preloader.unitId;
            List tempCampaigns = this.outer.outer.preloader.tempCampaigns;
            boolean tplEnbale = this.outer.outer.preloader.tplEnabled;
            // The ready campaigns are saved under the unit id before success is reported.
            RewardUnitPreloader.saveReadyCampaigns(adUnitId, tempCampaigns);
            
            if (this.outer.outer.preloader.handler != null)
                this.outer.outer.preloader.handler.removeMessages(5);
                
            if (this.outer.outer.preloader.preloadListener != null && !this.outer.outer.preloader.successNotified) {
                // The success flag is separate from the failure flag, so an earlier failure report
                // does not block a later success report.
                this.outer.outer.preloader.successNotified = true;
                this.outer.outer.preloader.preloadListener.onPreloadSuccess();
            }
            
            
        } else {
            List tempCampaigns = this.outer.outer.preloader.tplCampaigns;
            boolean tplEnbale = this.outer.outer.preloader.tplEnabled;
            
            if (this.outer.outer.preloader.handler != null)
                this.outer.outer.preloader.handler.removeMessages(5);
                
            if (this.outer.outer.preloader.preloadListener != null && !this.outer.outer.preloader.failureNotified) {
                this.outer.outer.preloader.failureNotified = true;
                // Reports code 880015 with inner code 3505 when the template loaded but the
                // campaigns are not ready.
                AdError error = AdErrorFactory.create(880015, "errorCode: 3505 errorMessage: tpl temp preload success but isReady false");
                this.outer.outer.preloader.preloadListener.onPreloadFailed(error);
            }
        }
    }
    
    RewardUnitPreloader$2$2$1(RewardUnitPreloader$2$2 outer) {
        this.outer = outer;
    }
}
