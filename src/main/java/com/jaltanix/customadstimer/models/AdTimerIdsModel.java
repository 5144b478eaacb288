/*
 * Gson model for one ad placement's timer setup: a placement type, up to three ad ids and an
 * integer timer, filled from JSON keys and read only through getters. An absent id stays null and
 * an absent timer stays 0.
 */
package com.jaltanix.customadstimer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdTimerIdsModel {

    @Expose
    @SerializedName("placement_type")
    String placementType;

    @Expose
    @SerializedName("ad_id_1")
    String adId1;

    @Expose
    @SerializedName("ad_id_2")
    String adId2;

    @Expose
    @SerializedName("ad_id_3")
    String adId3;

    @Expose
    @SerializedName("timer")
    int timer;

    public String getPlacementType() {
        return placementType;
    }
    public String getAdId1() {
        return adId1;
    }
    public String getAdId2() {
        return adId2;
    }
    public String getAdId3() {
        return adId3;
    }
    public int getTimer() {
        return timer;
    }
}
