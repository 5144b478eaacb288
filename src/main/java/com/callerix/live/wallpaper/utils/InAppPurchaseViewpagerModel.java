/*
 * Holds one pager page's title, description and icon resource id, each with a getter and setter.
 */
package com.callerix.live.wallpaper.utils;

public class InAppPurchaseViewpagerModel {

    /**
     * Package-private, so classes in this package can read or write these fields without the
     * accessors.
     */
    String title;
    String description;
    int iconResId;
    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getDescription() {
        return description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setDescription(String description) {
        this.description = description;
    }


}
