/*
 * Describes one image record tied to a parallax wallpaper through parallaxId, carrying an images
 * string, a priority and pitch and roll levels, all bound by Gson from snake_case JSON keys.
 */
package com.callerix.live.wallpaper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParallaxWallpaperModel {

	@SerializedName("created_at")
	@Expose
	private String createdAt;
	/**
	 * All numeric fields are Integer, so any of them reads null when its key is absent from the
	 * JSON. Unboxing one into an int without a check throws NullPointerException.
	 */
	@SerializedName("id")
	@Expose
	private Integer id;
	/**
	 * Held as one String even though the JSON key is plural.
	 */
	@SerializedName("images")
	@Expose
	private String images;
	@SerializedName("parallax_id")
	@Expose
	private Integer parallaxId;
	/**
	 * Pitch and roll levels are separate nullable values, so one can be present while the other is
	 * null.
	 */
	@SerializedName("pitch_level")
	@Expose
	private Integer pitchLevel;
	@SerializedName("priority")
	@Expose
	private Integer priority;
	@SerializedName("roll_level")
	@Expose
	private Integer rollLevel;
	@SerializedName("updated_at")
	@Expose
	private String updatedAt;

	public String getCreatedAt() {
		return createdAt;
	}

	public Integer getId() {
		return id;
	}

	public String getImages() {
		return images;
	}

	public Integer getParallaxId() {
		return parallaxId;
	}

	public Integer getPitchLevel() {
		return pitchLevel;
	}

	public Integer getPriority() {
		return priority;
	}

	public Integer getRollLevel() {
		return rollLevel;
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

	public void setImages(String images) {
		this.images = images;
	}

	public void setParallaxId(Integer parallaxId) {
		this.parallaxId = parallaxId;
	}

	public void setPitchLevel(Integer pitchLevel) {
		this.pitchLevel = pitchLevel;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public void setRollLevel(Integer rollLevel) {
		this.rollLevel = rollLevel;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}
}
