/*
 * Maps an inflated layout resource to its generated binding class for Android data binding. A
 * layout id is first translated through a local index table, and the toast view layout is the only
 * entry in it. The root view's tag must match the expected tag string before a binding is built.
 * Layouts not in the table yield null, so other mappers, listed by collectDependencies, can be
 * tried.
 */
package com.callerix.live.wallpaper;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callerix.live.wallpaper.databinding.ToastViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Provides access to default binder mapping and binder registration.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Translates R.layout ids into small local indices; SparseIntArray.get returns 0 for absent
   * keys, so 0 means the layout is not handled here.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    // 1 stands for the toast_view layout
    layoutIds.put(R.layout.toast_view, 1);
  };

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mBindingComponent, View view, int layoutId) {
    // An unrelated layout id gives 0 here, skips the block and returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case 1: {
          // The tag is written into the layout when the binding is generated; any other tag means
          // the view did not come from this layout, so it is rejected.
          if ("layout/toast_view_0".equals(tag)) {
            return new ToastViewBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for toast_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mBindingComponent, View[] views, int layoutId) {
    // Variant for layouts inflated into several root views; only the first view's tag is checked,
    // and for a known layout it is only tested for presence before null is returned.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.github.islamkhsh.DataBinderMapperImpl());
    return result;
  }

  /**
   * Index-to-name table for binding variables; index 0 is the catch-all entry.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> brNames = new SparseArray<String>(1);

    static {
      brNames.put(0, "_all");
    }
  }

  /**
   * Reverse lookup from a view tag string to its layout resource id.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(1);

    static {
      layoutIds.put("layout/toast_view_0", com.callerix.live.wallpaper.R.layout.toast_view);
    }
  }
}
