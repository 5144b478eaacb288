/*
 * A Closeable that does nothing, handed out as one shared instance.
 */
package com.google.android.gms.internal.stats;

import java.io.Closeable;

public final class zzb
  implements Closeable
{
  private static final zzb n = new zzb(false, null);
  
  /**
   * Both arguments are ignored, and every call returns the same instance n.
   */
  public static zzb b(boolean flag, zzc config)
  {
    return n;
  }
  
  private zzb(boolean flag, zzd delegate) {}
  
  @Override
  public final void close() {}
}
