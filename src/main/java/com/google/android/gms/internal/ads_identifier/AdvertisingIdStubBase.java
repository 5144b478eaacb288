package com.google.android.gms.internal.ads_identifier;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The local side of a binder interface: the object is its own binder.
 */
public abstract class AdvertisingIdStubBase extends Binder implements IInterface {
  @Override
  public IBinder asBinder() {
    return this;
  }
}
