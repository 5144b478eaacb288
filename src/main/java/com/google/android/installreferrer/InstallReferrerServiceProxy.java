/*
 * Client base for a binder service that sends every request as transaction 1. newInterfaceParcel
 * starts a request with the interface token. transactAndRead sends it, recycles the request and
 * returns the reply, which the caller must recycle. A checked RemoteException from the binder is
 * rethrown unchanged through a generic cast, so neither helper declares it.
 */
package com.google.android.installreferrer;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

// object used as a proxy to communicate with an InstallReferrerService process.
public class InstallReferrerServiceProxy implements IInterface {

  private final IBinder remote;
  private final String descriptor;

  protected final Parcel newInterfaceParcel() {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(descriptor);
    return data;
  }

  /**
   * Only RuntimeException recycles the reply before rethrowing; any other Throwable leaves through
   * the outer catch.
   */
  protected final Parcel transactAndRead(Parcel data) {
    try {
      Parcel reply = Parcel.obtain();
      try {
        remote.transact(1, data, reply, 0);
        reply.readException();
      } catch (RuntimeException e) {
        reply.recycle();
        throw e;
      } finally {
        data.recycle();
      }
      return reply;
    } catch (Throwable t) {
      // rethrowUnchecked never returns; the throw keyword only tells the compiler that this path
      // ends.
      throw rethrowUnchecked(t);
    }
  }

  protected InstallReferrerServiceProxy(IBinder binder) {
    remote = binder;
    descriptor = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
  }

  @Override
  public final IBinder asBinder() {
    return remote;
  }

  // Rethrows a checked exception (such as RemoteException) without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
