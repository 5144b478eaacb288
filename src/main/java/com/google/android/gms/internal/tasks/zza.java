/*
 * A Handler that dispatches on the looper it is given and also keeps the main looper.
 */
package com.google.android.gms.internal.tasks;

import android.os.Handler;
import android.os.Looper;

public final class zza
  extends Handler
{
  private final Looper a = Looper.getMainLooper();
  
  public zza(Looper looper)
  {
    super(looper);
  }
}
