/*
 * A settings list row with a fixed key and a changeable view type, name, hint and int value.
 */
package com.belbeza.lucid.mobile.app.views.settings.items;

import lombok.Data;

@Data
public class SettingsItem {

	private final String key;
	private int viewType;
	private String name, hint;
	private int value;

	public SettingsItem(String key) {
		this.key = key;
	}

}
