package com.callerix.live.wallpaper.imagepicker.listener;

import java.util.List;

public interface OnImageSelectionListener {
    void onSelectionUpdate(List images);
}
