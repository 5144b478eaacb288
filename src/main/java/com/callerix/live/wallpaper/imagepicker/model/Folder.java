package com.callerix.live.wallpaper.imagepicker.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of one media folder.
 */
public class Folder {
    private final String folderName;
    private final List<Image> images = new ArrayList<>();

    public Folder(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }

    public List<Image> getImages() {
        return images;
    }
}
