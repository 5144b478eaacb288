/*
 * Stand-in for Google Mobile Ads' AdMob mediation adapter (play-services-ads is not served): the
 * key under which a request carries AdMob's extras.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
