/*
 * Holds the settings of one visual theme: speed and size, top and bottom corner values, a color
 * array and shape, and a background given as a color or link. It also holds geometry for a notch,
 * a hole and a third cutout named infility. It is built only through the 29-argument constructor,
 * has no JSON annotations, and is Serializable. Every field also has a setter, so a built Theme
 * can change after construction.
 */
package com.callerix.live.wallpaper.model;

import java.io.Serializable;

public class Theme implements Serializable {

	private int id;

	private String title;

	/**
	 * Four ints declared together; the constructor takes them in this same order: speed, size,
	 * cornerTop, cornerBottom.
	 */
	private int speed, size, cornerTop, cornerBottom;

	/**
	 * Stored by reference in the constructor and setColor and returned as-is by getColor, so
	 * writing to the array returned by getColor changes this Theme's colors.
	 */
	private int[] color;

	private String shape;

	/**
	 * Kept as an int, not a boolean, so it can hold more than two values.
	 */
	private int checkBackground;

	private String colorBg, linkBg;

	/**
	 * These notch radii list bottom before top, while the infility radii list top before bottom.
	 * The constructor follows each group's own order, so check it when passing these positionally.
	 */
	private int notchTop, notchBottom, notchHeight, notchRadiusBottom, notchRadiusTop;

	private boolean notchCheck;

	/**
	 * Hole position and radii on two axes plus a corner value, paired with the String holeShape
	 * below.
	 */
	private int holeX, holeY, holeRadiusX, holeRadiusY, holeCorner;

	private String holeShape;

	/**
	 * Infility width, height and radii; infilityShape gives its shape as a String, like shape and
	 * holeShape.
	 */
	private int infilityWidth, infilityHeight, infilityRadiusTop, infilityRadiusBottom;

	private String infilityShape;

	/**
	 * Package-private, so classes in this package can read or write it directly as well as through
	 * isPremium and setPremium.
	 */
	boolean isPremium;

	/**
	 * Copies each argument straight into the field of the same name with no checks or defaults.
	 * Many parameters are adjacent ints, so swapping two still compiles and silently builds a
	 * wrong theme; for example, passing cornerBottom where cornerTop goes just exchanges the two
	 * values.
	 */
	public Theme(int id, String title, int speed, int size, int cornerTop, int cornerBottom, int[] color, String shape, int checkBackground,
			 String colorBg, String linkBg, int notchTop, int notchBottom, int notchHeight,
			int notchRadiusBottom, int notchRadiusTop, boolean notchCheck, int holeX, int holeY, int holeRadiusX, int holeRadiusY, int holeCorner,
			 String holeShape, int infilityWidth, int infilityHeight, int infilityRadiusTop,
			int infilityRadiusBottom, String infilityShape, boolean isPremium) {
		this.id = id;
		this.title = title;
		this.speed = speed;
		this.size = size;
		this.cornerTop = cornerTop;
		this.cornerBottom = cornerBottom;
		this.color = color;
		this.shape = shape;
		this.checkBackground = checkBackground;
		this.colorBg = colorBg;
		this.linkBg = linkBg;
		this.notchTop = notchTop;
		this.notchBottom = notchBottom;
		this.notchHeight = notchHeight;
		this.notchRadiusBottom = notchRadiusBottom;
		this.notchRadiusTop = notchRadiusTop;
		this.notchCheck = notchCheck;
		this.holeX = holeX;
		this.holeY = holeY;
		this.holeRadiusX = holeRadiusX;
		this.holeRadiusY = holeRadiusY;
		this.holeCorner = holeCorner;
		this.holeShape = holeShape;
		this.infilityWidth = infilityWidth;
		this.infilityHeight = infilityHeight;
		this.infilityRadiusTop = infilityRadiusTop;
		this.infilityRadiusBottom = infilityRadiusBottom;
		this.infilityShape = infilityShape;
		this.isPremium = isPremium;
	}

	public int getCheckBackground() {
		return checkBackground;
	}

	public int[] getColor() {
		return color;
	}

	public String getColorBg() {
		return colorBg;
	}

	public int getCornerBottom() {
		return cornerBottom;
	}

	public int getCornerTop() {
		return cornerTop;
	}

	public int getHoleCorner() {
		return holeCorner;
	}

	public int getHoleRadiusX() {
		return holeRadiusX;
	}

	public int getHoleRadiusY() {
		return holeRadiusY;
	}

	public String getHoleShape() {
		return holeShape;
	}

	public int getHoleX() {
		return holeX;
	}

	public int getHoleY() {
		return holeY;
	}

	public int getId() {
		return id;
	}

	public int getInfilityHeight() {
		return infilityHeight;
	}

	public int getInfilityRadiusBottom() {
		return infilityRadiusBottom;
	}

	public int getInfilityRadiusTop() {
		return infilityRadiusTop;
	}

	public String getInfilityShape() {
		return infilityShape;
	}

	public int getInfilityWidth() {
		return infilityWidth;
	}

	public String getLinkBg() {
		return linkBg;
	}

	public int getNotchBottom() {
		return notchBottom;
	}

	public int getNotchHeight() {
		return notchHeight;
	}

	public int getNotchRadiusBottom() {
		return notchRadiusBottom;
	}

	public int getNotchRadiusTop() {
		return notchRadiusTop;
	}

	public int getNotchTop() {
		return notchTop;
	}

	public String getShape() {
		return shape;
	}

	public int getSize() {
		return size;
	}

	public int getSpeed() {
		return speed;
	}

	public String getTitle() {
		return title;
	}

	public boolean isNotchCheck() {
		return notchCheck;
	}

	public boolean isPremium() {
		return isPremium;
	}

	public void setCheckBackground(int checkBackground) {
		this.checkBackground = checkBackground;
	}

	public void setColor(int[] color) {
		this.color = color;
	}

	public void setColorBg(String colorBg) {
		this.colorBg = colorBg;
	}

	public void setCornerBottom(int cornerBottom) {
		this.cornerBottom = cornerBottom;
	}

	public void setCornerTop(int cornerTop) {
		this.cornerTop = cornerTop;
	}

	public void setHoleCorner(int holeCorner) {
		this.holeCorner = holeCorner;
	}

	public void setHoleRadiusX(int holeRadiusX) {
		this.holeRadiusX = holeRadiusX;
	}

	public void setHoleRadiusY(int holeRadiusY) {
		this.holeRadiusY = holeRadiusY;
	}

	public void setHoleShape(String holeShape) {
		this.holeShape = holeShape;
	}

	public void setHoleX(int holeX) {
		this.holeX = holeX;
	}

	public void setHoleY(int holeY) {
		this.holeY = holeY;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInfilityHeight(int infilityHeight) {
		this.infilityHeight = infilityHeight;
	}

	public void setInfilityRadiusBottom(int infilityRadiusBottom) {
		this.infilityRadiusBottom = infilityRadiusBottom;
	}

	public void setInfilityRadiusTop(int infilityRadiusTop) {
		this.infilityRadiusTop = infilityRadiusTop;
	}

	public void setInfilityShape(String infilityShape) {
		this.infilityShape = infilityShape;
	}

	public void setInfilityWidth(int infilityWidth) {
		this.infilityWidth = infilityWidth;
	}

	public void setLinkBg(String linkBg) {
		this.linkBg = linkBg;
	}

	public void setNotchBottom(int notchBottom) {
		this.notchBottom = notchBottom;
	}

	public void setNotchCheck(boolean notchCheck) {
		this.notchCheck = notchCheck;
	}

	public void setNotchHeight(int notchHeight) {
		this.notchHeight = notchHeight;
	}

	public void setNotchRadiusBottom(int notchRadiusBottom) {
		this.notchRadiusBottom = notchRadiusBottom;
	}

	public void setNotchRadiusTop(int notchRadiusTop) {
		this.notchRadiusTop = notchRadiusTop;
	}

	public void setNotchTop(int notchTop) {
		this.notchTop = notchTop;
	}

	/**
	 * Writes the package-private isPremium field; the parameter name differs, so no this qualifier
	 * is needed.
	 */
	public void setPremium(boolean premium) {
		isPremium = premium;
	}

	public void setShape(String shape) {
		this.shape = shape;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
