/*
 * Describes one parallax wallpaper entry with a name, thumbnail, priority, premium and status,
 * bound by Gson from snake_case JSON keys. It can also hold a list of entries of its own type
 * through parallaxList, which is set apart from the JSON fields.
 */
package com.callerix.live.wallpaper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ParallaxWallpaperListModel {

	@SerializedName("created_at")
	@Expose
	private String createdAt;
	@SerializedName("id")
	@Expose
	private Integer id;
	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("premium")
	@Expose
	private Integer premium;
	/**
	 * Integer, so a missing priority key leaves null, and unboxing it without a check throws
	 * NullPointerException.
	 */
	@SerializedName("priority")
	@Expose
	private Integer priority;
	@SerializedName("status")
	@Expose
	private Integer status;
	@SerializedName("thumbnail_image")
	@Expose
	private String thumbnailImage;
	@SerializedName("updated_at")
	@Expose
	private String updatedAt;

	List<ParallaxWallpaperListModel> parallaxList;

	public String getCreatedAt() {
		return createdAt;
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<ParallaxWallpaperListModel> getParallaxList() {
		return parallaxList;
	}

	public Integer getPremium() {
		return premium;
	}

	public Integer getPriority() {
		return priority;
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

	public void setParallaxList(List<ParallaxWallpaperListModel> parallaxList) {
		this.parallaxList = parallaxList;
	}

	public void setPremium(Integer premium) {
		this.premium = premium;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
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
