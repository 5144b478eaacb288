/*
 * Builds a new WindVaneWebView for one campaign's reward template and starts loading it. Campaigns
 * in the given list that match a cached campaign for the unit are marked as cached. A
 * RewardJsObject then carries the campaigns, unit id, request key, reward setting and reward flag
 * into the page as its script object. A TemplateWebViewListener, built from the captured web view,
 * the template URL, the request key and the request id, receives the page's load events. Any
 * exception while building or loading is swallowed, and no callback reports it.
 */
package com.torvolia.expressad.reward.cache;

import com.torvolia.core.common.init.SdkContext;
import com.torvolia.expressad.DebugConfig;
import com.torvolia.expressad.atsignalcommon.windvane.WindVaneWebView;
import com.torvolia.expressad.foundation.entity.Campaign;
import com.torvolia.expressad.video.signal.impl.RewardJsObject;
import com.torvolia.expressad.videocommon.download.CampaignCacheManager;
import com.torvolia.expressad.videocommon.download.TemplateUrlManager;
import com.torvolia.expressad.videocommon.setting.RewardUnitSetting;
import com.torvolia.expressad.videocommon.view.WebViewWrapper;

import java.util.List;

final class RewardUnitLoader$3
    implements Runnable {

    final WindVaneWebView val$webView;
    final Campaign val$campaign;
    final List val$campaignList;
    final String val$unitId;
    final RewardUnitSetting val$callback;
    final RewardUnitLoader loader;
    final String val$requestKey;
    final boolean val$flag;

    RewardUnitLoader$3(RewardUnitLoader rewardUnitLoader, boolean flag,
            WindVaneWebView windvanewebview, Campaign campaign, List list, String unitId,
            RewardUnitSetting rewardUnitSetting, String requestKey) {
        loader = rewardUnitLoader;
        val$flag = flag;
        val$webView = windvanewebview;
        val$campaign = campaign;
        val$campaignList = list;
        val$unitId = unitId;
        val$callback = rewardUnitSetting;
        val$requestKey = requestKey;
    }
    
    @Override
    public final void run() {
        
        boolean isReward = this.val$flag;
        WindVaneWebView webView = this.val$webView;
        // Despite its name, this local holds the reward template URL. The campaign and its reward
        // template must be non-null here, because both are dereferenced before any null check.
        String unitId = this.val$campaign.getRewardTemplate().getUrl();
        Campaign campaign = this.val$campaign;
        List campaignList = this.val$campaignList;
        // The page loads from the URL that TemplateUrlManager resolves for the template URL. The
        // listener below gets the raw template URL instead.
        String requestUrl = TemplateUrlManager.getInstance().getLoadUrl(this.val$campaign.getRewardTemplate().getUrl());
        String unitId1 = this.val$unitId;
        RewardUnitSetting callback = this.val$callback;
        String requestKey = this.val$requestKey;
        // Read from the loader when the task runs, not when it was created.
        boolean isDebug = this.loader.isDebug;
        
        try {
            // The wrapper holds the new web view and is passed to the listener.
            WebViewWrapper webviewContentView = new WebViewWrapper();
            WindVaneWebView wvww1 = new WindVaneWebView(SdkContext.getInstance().getContext());
            
            if (campaign != null)
                wvww1.setLocalRequestId(Campaign.generateLocalRequestId());
                
            wvww1.setTempTypeForMetrics(2);
            webviewContentView.setWebView(wvww1);
            String requestId = "";
            RewardJsObject jsObjectRewardVideo;
            
            
            if (campaignList != null && campaignList.size() > 0) {
                
                // Campaigns are looked up by the real unit id. Marking happens only when the cache
                // holds at least one campaign for that unit.
                List cacheCampaigns = CampaignCacheManager.getInstance().getCampaigns(unitId1);
                if (cacheCampaigns != null && cacheCampaigns.size() > 0)
                    for (int i = 0; i < campaignList.size(); i++) {
                        Campaign item = (Campaign) campaignList.get(i);
                        // 与缓存中同一广告（id 与请求 id 相同）匹配时做标记
                        for (Campaign cc : (List<Campaign>) cacheCampaigns) {
                            // Both the id and the request id must match, so the same ad from a
                            // different request is not marked.
                            if (cc.getId().equals(item.getId()) && cc.getRequestId().equals(item.getRequestId())) {
                                item.markCached();
                                // Writes the same object back at the same index, so the list keeps
                                // the marked item.
                                campaignList.set(i, item);
                            }
                        }
                    }

                // With a list, the script object gets the single campaign and the whole list. The
                // request id comes from the first list entry.
                jsObjectRewardVideo = new RewardJsObject(null, campaign, campaignList);
                requestId = ((Campaign) campaignList.get(0)).getRequestId();
            } else {
                // Without a list, the request id comes from the campaign if there is one;
                // otherwise it stays empty.
                jsObjectRewardVideo = new RewardJsObject(null, campaign);
                if (campaign != null)
                    requestId = campaign.getRequestId();
                    
            }
            
            jsObjectRewardVideo.setMode(0);
            jsObjectRewardVideo.setUnitId(unitId1);
            jsObjectRewardVideo.setRequestKey(requestKey);
            jsObjectRewardVideo.setRewardSetting(callback);
            jsObjectRewardVideo.setReward(isReward);
            // The listener and the script object are attached before loadUrl, so they are in place
            // for the first load events.
            wvww1.setWebViewListener(new RewardUnitLoader.TemplateWebViewListener(requestKey, webView, unitId, unitId1, webviewContentView, campaign, isDebug, requestId));
            wvww1.setObject(jsObjectRewardVideo);
            wvww1.loadUrl(requestUrl);
            wvww1.setRid(requestId);
        } catch (Exception exception) {
            if (DebugConfig.DEBUG)
                exception.getLocalizedMessage();
        }
    }
}
