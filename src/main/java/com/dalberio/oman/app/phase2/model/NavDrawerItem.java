/*
 * Unchanging drawer entry holding a title, an icon resource id and a counter-visibility flag,
 * which stays false when the two-argument constructor is used.
 */
package com.dalberio.oman.app.phase2.model;

public class NavDrawerItem {
	private String title;
	private int icon;
	private boolean isCounterVisible;

	public NavDrawerItem(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public NavDrawerItem(String title, int icon, boolean isCounterVisible) {
		this(title, icon);
		this.isCounterVisible = isCounterVisible;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public boolean getCounterVisibility() {
		return isCounterVisible;
	}

}
