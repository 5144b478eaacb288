/*
 * Concrete data binding for the toast layout. The public constructor maps the inflated views into
 * an array, and the private one casts slot 0 to the container and slot 1 to the message text, then
 * marks the binding dirty. No variables or observed fields are bound, so executeBindings only
 * clears mDirtyFlags, and hasPendingBindings reports true until that happens.
 */
package com.callerix.live.wallpaper.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callerix.live.wallpaper.R;

public class ToastViewBindingImpl extends ToastViewBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Puts the message view's ID in slot 1 of the bindings array, matching the cast to TextView
    // below; mapBindings is asked for 2 slots so that slot 0 can hold the container.
    sViewsWithIds.put(R.id.k7, 1);
  }

  /**
   * -1 sets every bit, so the binding counts as dirty from the start; invalidateAll then narrows
   * the flags to the single bit 0x1.
   */
  private long mDirtyFlags = -1L;

  public ToastViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ToastViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.TextView) bindings[1]
        );
    // The container's tag is cleared before setRootTag attaches this binding to root.
    this.toastLayout.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any variable ID and reports success without storing anything or requesting a rebind.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Zeroing the flags under the same lock used by invalidateAll and hasPendingBindings marks the
    // pending rebind as done; there are no view values to update.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
