/*
 * Stand-in for the card slider library's com.github.islamkhsh.DataBinderMapperImpl (the library is
 * not served here): the app's DataBinderMapperImpl consults it for layouts it does not map
 * itself. The card slider has no data-binding layouts, so it maps none.
 */
package com.github.islamkhsh;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }
}
