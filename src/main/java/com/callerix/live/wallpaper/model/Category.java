/*
 * Holds one category entry read from JSON through Gson, whose @SerializedName keys map key, id,
 * image and name onto the fields. It is Serializable, so an instance can be written with Java
 * serialization.
 */
package com.callerix.live.wallpaper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Category implements Serializable {

    /**
     * Bound to the JSON key "key", while SimpleWallpaperCategory reads its search key from
     * "search_key".
     */
    @SerializedName("key")
    @Expose
    private String searchKey;

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("name")
    @Expose
    private String catName;

    /**
     * Leaves searchKey null; only setSearchKey or Gson filling the "key" field sets it.
     */
    public Category(String id, String catName, String image) {
        this.id = id;
        this.catName = catName;
        this.image = image;
    }

    public String getCatName() {
        return catName;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
}
