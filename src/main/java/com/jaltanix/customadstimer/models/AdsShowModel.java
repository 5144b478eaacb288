/*
 * Gson model pairing a placement name with a flag for whether an ad is shown there.
 */
package com.jaltanix.customadstimer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdsShowModel {

    @Expose
    @SerializedName("placement_name")
    String placementName;

    /**
     * Stays false when the JSON omits "show_ad".
     */
    @Expose
    @SerializedName("show_ad")
    boolean showAd;

    public String getPlacementName() {
        return placementName;
    }

    public boolean isShowAd() {
        return showAd;
    }
}
