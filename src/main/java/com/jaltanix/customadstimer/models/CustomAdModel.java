/*
 * Gson model for one self-served ad: an integer type, text fields, image links and a click target,
 * each read through a plain getter.
 */
package com.jaltanix.customadstimer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomAdModel {
    /**
     * Any key missing from the JSON leaves its field at the default, null for text and 0 for the
     * type.
     */
    @Expose
    @SerializedName("ad_type")
    int adType;

    @Expose
    @SerializedName("title")
    String adTitle;

    @Expose
    @SerializedName("icon")
    String iconURL;

    /**
     * The field names differ from the JSON keys, so "ad_image" fills mediaURL and "click_link"
     * fills redirectLink.
     */
    @Expose
    @SerializedName("ad_image")
    String mediaURL;

    @Expose
    @SerializedName("description")
    String adDescription;

    @Expose
    @SerializedName("button_text")
    String buttonText;

    @Expose
    @SerializedName("click_link")
    String redirectLink;

    public String getAdDescription() {
        return adDescription;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public int getAdType() {
        return adType;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getIconURL() {
        return iconURL;
    }

    public String getMediaURL() {
        return mediaURL;
    }

    public String getRedirectLink() {
        return redirectLink;
    }
}
