/*
 * Runnable that hands a loaded campaign unit's campaigns to the preloader for processing. A null
 * unit, or a null or empty campaign list, is ignored, so processCampaigns never gets an empty list
 * from here.
 */
package com.torvolia.expressad.reward.cache;

import com.torvolia.expressad.foundation.entity.Campaign;
import com.torvolia.expressad.foundation.entity.CampaignUnit;

import java.util.ArrayList;

final class RewardUnitPreloader$5
    implements Runnable {

    final CampaignUnit val$result;
    final RewardUnitPreloader preloader;

    RewardUnitPreloader$5(RewardUnitPreloader rewardunitpreloader, CampaignUnit campaignUnit
            ) {
        preloader = rewardunitpreloader;
        val$result = campaignUnit;
    }
    @Override
    public final void run() {
        if (val$result != null) {
            ArrayList<Campaign> campaignList = val$result.campaigns;
            if (campaignList != null && campaignList.size() > 0)
                preloader.processCampaigns(val$result.campaigns);
        }
    }
}
