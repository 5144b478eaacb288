/*
 * Stand-in for the ad network SDK's splash dismiss info (the SDK is not served); a type only.
 */
package com.torvolia.splashad.api;

public class TUSplashAdExtraInfo {
}
