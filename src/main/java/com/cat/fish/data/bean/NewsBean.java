package com.cat.fish.data.bean;

/**
 * Menu tile of the news tab.
 */
public class NewsBean {

	private String title;

	/**
	 * Drawable id of the tile icon.
	 */
	private int resId;

	/**
	 * Identifies the tile's menu, held as a String rather than a number.
	 */
	private String menuId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}
}
