/*
 * Declares the data-binding base for a toast layout, holding a RelativeLayout container and a
 * TextView for the message as final fields. The constructor passes the binding component, root and
 * local field count up to ViewDataBinding and then stores the two views.
 */
package com.callerix.live.wallpaper.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ToastViewBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout toastLayout;

  @NonNull
  public final TextView messageText;

  protected ToastViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout toastLayout, TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toastLayout = toastLayout;
    this.messageText = messageText;
  }
}
