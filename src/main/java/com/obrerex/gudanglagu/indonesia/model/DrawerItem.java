/*
 * The two-argument constructor leaves the counter hidden with the text "0". The four-argument one
 * chains to it and then sets both the flag and the text.
 */
package com.obrerex.gudanglagu.indonesia.model;

/**
 * One drawer entry: its title, icon and, where isCounterVisible is set, a counter text.
 */
public class DrawerItem {

	public String title;
	public int icon;
	public boolean isCounterVisible = false;
	public String count = "0";

	public DrawerItem(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public DrawerItem(String title, int icon, boolean isCounterVisible, String count) {
		this(title, icon);
		this.isCounterVisible = isCounterVisible;
		this.count = count;
	}
}
