/*
 * Builds the JSON body for an AdMob bid request from the server's unit id, the buyer id and, for
 * banners only, the ad size. The constructor fills the object once and toRequestJSONObject hands
 * it back.
 */
package com.torvolia.network.admob;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdSize;
import com.torvolia.core.api.TUBidRequestInfo;

import java.util.Map;

import org.json.JSONObject;

public class AdmobBidRequestInfo extends TUBidRequestInfo {

    JSONObject requestJson;
    public AdmobBidRequestInfo(Context context, String buyeruid, Map<String, Object> serverExtras, Map<String, Object> localExtras, AdFormat adFormat) {
        try {
            // Created before any lookup, so an exception below leaves an object holding only the
            // keys put so far.
            requestJson = new JSONObject();
            String unit_id = serverExtras.get("unit_id").toString();
            requestJson.put("unit_id", unit_id);
            requestJson.put("buyeruid", buyeruid);
            if (adFormat == AdFormat.BANNER) {
                AdSize mAdSize = AdmobTUConst.getBannerAdSize(context, localExtras, serverExtras);
                // A missing size or a non-positive side falls back to 320 by 50; a size of width 0
                // and height 90 gives 320 by 90.
                int adWidth = (mAdSize != null && mAdSize.getWidth() > 0)?mAdSize.getWidth():320;
                int adHeight = (mAdSize != null && mAdSize.getHeight() > 0)?mAdSize.getHeight():50;
                requestJson.put("ad_width",adWidth);
                requestJson.put("ad_height",adHeight);
            }
        } catch (Throwable throwable){

        }
    }

    @Override
    public JSONObject toRequestJSONObject() {
        // Returns the object built in the constructor.
        return requestJson;
    }
}
