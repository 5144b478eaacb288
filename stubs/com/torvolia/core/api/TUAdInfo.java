/*
 * Stand-in for the ad network SDK's ad info (the SDK is not served): what the SDK reports about a
 * shown ad. No stand-in load succeeds, so none is ever handed out.
 */
package com.torvolia.core.api;

public interface TUAdInfo {
    int getNetworkFirmId();

    String getFormat();

    String getNetworkPlacementId();

    String getCurrency();

    double getPublisherRevenue();
}
