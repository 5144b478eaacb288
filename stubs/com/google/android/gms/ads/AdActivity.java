/*
 * Stand-in for Google Mobile Ads' full-screen ad activity (play-services-ads is not served); a
 * type only, since no ad is ever shown here.
 */
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
