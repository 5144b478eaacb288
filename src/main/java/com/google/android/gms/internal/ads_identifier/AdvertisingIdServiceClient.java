/*
 * Client side of the advertising ID binder interface. Each call builds a parcel headed by the
 * interface token and sends it through the base class with a fixed transaction code: 1 for the ID,
 * 2 to set the flag, 6 to read it. Each call then reads one value from the reply. The base class
 * recycles the request, and each method here recycles the reply after reading it.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdServiceClient
    extends AdvertisingIdServiceProxy
    implements AdvertisingIdService {

  // Transaction 2; always sends true, the argument is not used.
  @Override
  public final boolean setAdTrackingLimited(boolean limitAdTrackingEnabled) throws RemoteException {
    Parcel data = newInterfaceParcel();
    ParcelUtils.writeBoolean(data, true);
    Parcel res = transactAndRead(2, data);
    boolean result = ParcelUtils.readBoolean(res);
    res.recycle();
    return result;
  }


  @Override
  public final String getId() throws RemoteException {
    Parcel data = newInterfaceParcel();
    Parcel res = transactAndRead(1, data);
    String result = res.readString();
    res.recycle();
    return result;
  }


  @Override
  public final boolean isAdTrackingLimited() throws RemoteException {
    Parcel data = newInterfaceParcel();
    Parcel res = transactAndRead(6, data);
    boolean result = ParcelUtils.readBoolean(res);
    res.recycle();
    return result;
  }

  AdvertisingIdServiceClient(IBinder binder) {
    super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
  }
}
