/*
 * Stand-in for the ad network SDK's download-confirm info (the SDK is not served); a type only.
 */
package com.torvolia.core.api;

public class TUNetworkConfirmInfo {
}
