/*
 * Holds one gallery image entry with a thumbnail, a full image, a priority and third-party
 * markers. It is Serializable and has no Gson annotations, so any JSON binding relies on the field
 * names themselves.
 */
package com.callerix.live.wallpaper.model;

import java.io.Serializable;

public class SimpleWallpaperGalleryList implements Serializable {

    /**
     * Field names use underscores to match JSON keys directly, so renaming one changes the key
     * that a name-based mapper such as Gson's default binds to it.
     */
    private int priority;
    private String thumbnail_image;
    private String image;
    private String created_at;
    private String updated_at;
    private int is_third_party;
    private int third_party_image_id;


    public String getCreated_at() {
        return created_at;
    }

    public String getImage() {
        return image;
    }

    public int getPriority() {
        return priority;
    }

    public int getThird_party_image_id() {
        return third_party_image_id;
    }

    public String getThumbnail_image() {
        return thumbnail_image;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    /**
     * Returns the raw int, not a boolean, so callers compare it to a value themselves.
     */
    public int isIs_third_party() {
        return is_third_party;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIs_third_party(int is_third_party) {
        this.is_third_party = is_third_party;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setThird_party_image_id(int third_party_image_id) {
        this.third_party_image_id = third_party_image_id;
    }

    public void setThumbnail_image(String thumbnail_image) {
        this.thumbnail_image = thumbnail_image;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
