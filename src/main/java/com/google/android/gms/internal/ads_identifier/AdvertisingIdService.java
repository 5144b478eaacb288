/*
 * Binder interface for reading the advertising ID and the limit-ad-tracking flag, and for setting
 * that flag.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {

  boolean setAdTrackingLimited(boolean limitAdTracking) throws RemoteException;

  String getId() throws RemoteException;

  boolean isAdTrackingLimited() throws RemoteException;
}
