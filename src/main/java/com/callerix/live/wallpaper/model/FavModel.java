package com.callerix.live.wallpaper.model;

/**
 * One favourite row of WDatabase: the wallpaper's url, or its local path, with its name and, for
 * a live wallpaper, its preview image.
 */
public class FavModel {

	private String url;
	private String imageUrl;
	private String path;
	private String name;

	public String getUrl() {
		return url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getPath() {
		return path;
	}

	public String getName() {
		return name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setName(String name) {
		this.name = name;
	}
}
