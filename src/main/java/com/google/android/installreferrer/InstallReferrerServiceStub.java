/*
 * Server-side binder base. onTransact first hands codes above 0xffffff to Binder's own handling.
 * For other codes, it checks the interface token. It then passes the call to dispatchTransaction,
 * which subclasses override to handle their codes.
 */
package com.google.android.installreferrer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InstallReferrerServiceStub extends Binder implements IInterface {

  // Subclasses handle the transaction codes.
  protected boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
    // throw null raises a NullPointerException, so any code reaching this method must be handled
    // by a subclass override.
    throw null;
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }

  @Override
  public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    // 0xffffff is the last user transaction code, so higher codes are the system ones that Binder
    // handles itself; if Binder declines, they still reach dispatchTransaction.
    if (code > 0xffffff) {
      boolean superResult = super.onTransact(code, data, reply, flags);
      if (superResult) {
        return true;
      }
    } else {
      data.enforceInterface(getInterfaceDescriptor());
    }
    return dispatchTransaction(code, data, reply);
  }
}
