/*
 * Describes one wallpaper image with its category id, thumbnail, full image, priority, third-party
 * markers and a premium flag. It has no Gson annotations and, unlike SimpleWallpaperGalleryList,
 * which has most of the same fields, it is not Serializable.
 */
package com.callerix.live.wallpaper.model;

public class Wallpaper {

    /**
     * Named category_id but exposed through getCategoryId and setCategoryId; a name-based mapper
     * binds it by the field name, not by the accessor names.
     */
    private int category_id;

    private int priority;
    private String thumbnail_image;
    private String image;
    private String created_at;
    private String updated_at;
    private int is_third_party;
    /**
     * A String here, while SimpleWallpaperGalleryList keeps a field of this name as an int, so
     * moving data between the two needs a conversion.
     */
    private String third_party_image_id;
    /**
     * Package-private, so classes in this package can set it without setPremium.
     */
    boolean isPremium;

    public int getCategoryId() {
        return category_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getImage() {
        return image;
    }

    public int getPriority() {
        return priority;
    }

    public String getThird_party_image_id() {
        return third_party_image_id;
    }

    public String getThumbnail_image() {
        return thumbnail_image;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public int isIs_third_party() {
        return is_third_party;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public void setCategoryId(int category_id) {
        this.category_id = category_id;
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

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setThird_party_image_id(String third_party_image_id) {
        this.third_party_image_id = third_party_image_id;
    }

    public void setThumbnail_image(String thumbnail_image) {
        this.thumbnail_image = thumbnail_image;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
