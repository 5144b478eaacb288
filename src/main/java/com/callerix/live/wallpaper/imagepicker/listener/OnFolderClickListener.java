package com.callerix.live.wallpaper.imagepicker.listener;

import com.callerix.live.wallpaper.imagepicker.model.Folder;

public interface OnFolderClickListener {
    void onFolderClick(Folder folder);
}
