package com.callerix.live.wallpaper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the server's live wallpaper list: its preview image, its video and whether it is
 * premium (1).
 */
public class LiveWallpaperModel {

	@SerializedName("image")
	@Expose
	private String image;
	@SerializedName("video")
	@Expose
	private String video;
	@SerializedName("premium")
	@Expose
	private int premium;

	public String getImage() {
		return this.image;
	}

	public String getVideo() {
		return this.video;
	}

	public int getPremium() {
		return this.premium;
	}
}
