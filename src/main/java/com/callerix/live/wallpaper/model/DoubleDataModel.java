/*
 * Wraps a response envelope of a status code, a message and a list of DoubleWallpaperModel
 * entries, each bound by Gson from the code, message and data keys.
 */
package com.callerix.live.wallpaper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoubleDataModel {

	@SerializedName("code")
	@Expose
	private Integer code;
	/**
	 * Null, not empty, when the data key is missing from the JSON.
	 */
	@SerializedName("data")
	@Expose
	private List<DoubleWallpaperModel> data;
	@SerializedName("message")
	@Expose
	private String message;

	public Integer getCode() {
		return this.code;
	}

	public List<DoubleWallpaperModel> getData() {
		return this.data;
	}

	public String getMessage() {
		return this.message;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public void setData(List<DoubleWallpaperModel> data) {
		this.data = data;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
