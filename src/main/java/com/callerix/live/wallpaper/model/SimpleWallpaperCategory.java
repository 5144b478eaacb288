/*
 * Describes one wallpaper category bound by Gson from snake_case JSON keys: a name, thumbnail,
 * search key, priority, status and a second category id in orgCategoryId alongside its own id.
 */
package com.callerix.live.wallpaper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SimpleWallpaperCategory {

    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * Integer fields stay null when their keys are missing, so callers comparing ids or sorting by
     * priority need a null check before unboxing.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Separate from id: each is read from its own key, id and org_category_id, and nothing here
     * ties one to the other.
     */
    @SerializedName("org_category_id")
    @Expose
    private Integer orgCategoryId;
    @SerializedName("priority")
    @Expose
    private Integer priority;
    /**
     * Bound to search_key, whereas Category reads its search key from a key named "key", so the
     * two classes cannot parse the same JSON interchangeably.
     */
    @SerializedName("search_key")
    @Expose
    private String searchKey;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("thumbnail_image")
    @Expose
    private String thumbnailImage;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getOrgCategoryId() {
        return orgCategoryId;
    }

    public Integer getPriority() {
        return priority;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public Integer getStatus() {
        return status;
    }

    public String getThumbnailImage() {
        return thumbnailImage;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgCategoryId(Integer orgCategoryId) {
        this.orgCategoryId = orgCategoryId;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setThumbnailImage(String thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
