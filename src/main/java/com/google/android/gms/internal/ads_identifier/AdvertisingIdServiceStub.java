package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdServiceStub
    extends AdvertisingIdStubBase
    implements AdvertisingIdService {

  /**
   * Returns {@code null} for a {@code null} binder, the local implementation if the binder
   * has one, and otherwise a new {@link AdvertisingIdServiceClient} around the binder.
   */
  public static AdvertisingIdService asInterface(IBinder binder) {
    if (binder == null) {
      return null;
    }
    // A binder from the same process yields its local object, so no parceling happens.
    IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    if (iInterface instanceof AdvertisingIdService) {
      return (AdvertisingIdService) iInterface;
    }
    return new AdvertisingIdServiceClient(binder);
  }
}
