/*
 * Describes one paired wallpaper with separate home screen and lock screen image strings plus
 * premium and status values, filled by Gson from snake_case keys and carried inside
 * DoubleDataModel's data list.
 */
package com.callerix.live.wallpaper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoubleWallpaperModel {

	@SerializedName("created_at")
	@Expose
	private String createdAt;
	@SerializedName("homescreen_image")
	@Expose
	private String homescreenImage;
	@SerializedName("id")
	@Expose
	private Integer id;
	@SerializedName("lockscreen_image")
	@Expose
	private String lockscreenImage;
	/**
	 * Kept as Integer, so premium and status read null rather than 0 when their keys are absent.
	 */
	@SerializedName("premium")
	@Expose
	private Integer premium;
	@SerializedName("status")
	@Expose
	private Integer status;
	@SerializedName("updated_at")
	@Expose
	private String updatedAt;

	public String getCreatedAt() {
		return this.createdAt;
	}

	public String getHomescreenImage() {
		return this.homescreenImage;
	}

	/**
	 * Unboxes the Integer id, so it throws NullPointerException if id was never set or the JSON
	 * had no id key; the setter still takes an Integer.
	 */
	public int getId() {
		return this.id;
	}

	public String getLockscreenImage() {
		return this.lockscreenImage;
	}

	public Integer getPremium() {
		return this.premium;
	}

	public Integer getStatus() {
		return this.status;
	}

	public String getUpdatedAt() {
		return this.updatedAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public void setHomescreenImage(String homescreenImage) {
		this.homescreenImage = homescreenImage;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setLockscreenImage(String lockscreenImage) {
		this.lockscreenImage = lockscreenImage;
	}

	public void setPremium(Integer premium) {
		this.premium = premium;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

}
