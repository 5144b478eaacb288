/*
 * Wraps a remote binder and gives subclasses two helpers: one creates a request parcel that starts
 * with the interface token, and the other sends it and returns the reply.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class AdvertisingIdServiceProxy implements IInterface {

  private final IBinder remote;
  private final String descriptor;

  protected final Parcel newInterfaceParcel() {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(descriptor);
    return data;
  }

  /**
   * Flags 0 make a blocking two-way call. The data parcel is always recycled. On success, the
   * caller owns and must recycle the returned reply; on failure, the reply is recycled and the
   * exception rethrown. readException rethrows an exception the remote side wrote into the reply.
   */
  protected final Parcel transactAndRead(int code, Parcel data) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      remote.transact(code, data, reply, 0);
      reply.readException();
    } catch (RemoteException | RuntimeException e) {
      reply.recycle();
      throw e;
    } finally {
      data.recycle();
    }
    return reply;
  }

  protected AdvertisingIdServiceProxy(IBinder binder, String descriptor) {
    remote = binder;
    this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
  }

  @Override
  public final IBinder asBinder() {
    return remote;
  }
}
