package com.callerix.live.wallpaper;

import androidx.databinding.BindingBuildInfo;

/**
 * This class is a trigger to Data Binding's annotation processor. Any library
 * that depends on data binding needs to specify this annotation.
 */
@BindingBuildInfo
public class DataBindingTriggerClass {
}
