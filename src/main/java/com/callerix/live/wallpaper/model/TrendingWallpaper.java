/*
 * Describes one trending wallpaper image with its id and timestamps, bound by Gson from snake_case
 * keys.
 */
package com.callerix.live.wallpaper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrendingWallpaper {

	/**
	 * Fields are public, so code can change them directly as well as through the setters, and the
	 * getters add no checks.
	 */
	@SerializedName("created_at")
	@Expose
	public String created_at;
	/**
	 * A primitive int, so a missing id key leaves 0 rather than null.
	 */
	@SerializedName("id")
	@Expose
	public int id;

	@SerializedName("trending_wallpaper_image")
	@Expose
	public String trending_wallpaper_image;

	@SerializedName("updated_at")
	@Expose
	public String updated_at;

	public String getCreated_at() {
		return created_at;
	}

	public int getId() {
		return id;
	}

	public String getTrending_wallpaper_image() {
		return trending_wallpaper_image;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTrending_wallpaper_image(String trending_wallpaper_image) {
		this.trending_wallpaper_image = trending_wallpaper_image;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}
}
