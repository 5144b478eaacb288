/*
 * Stand-in for the ad network SDK's load error (the SDK is not served). The other stand-ins hand
 * one to their listeners when a load finds no ad.
 */
package com.torvolia.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static AdError noFill() {
        return new AdError("no_fill", "no ad network here");
    }

    public String getFullErrorInfo() {
        return "code: " + code + ", desc: " + desc;
    }

    @Override
    public String toString() {
        return getFullErrorInfo();
    }
}
