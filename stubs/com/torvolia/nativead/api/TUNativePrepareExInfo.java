/*
 * Stand-in for the ad network SDK's extended native binding info (the SDK is not served).
 */
package com.torvolia.nativead.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TUNativePrepareExInfo extends TUNativePrepareInfo {
    private List<View> creativeClickViewList = new ArrayList<>();

    public void setCreativeClickViewList(List<View> creativeClickViewList) {
        this.creativeClickViewList = creativeClickViewList;
    }
}
