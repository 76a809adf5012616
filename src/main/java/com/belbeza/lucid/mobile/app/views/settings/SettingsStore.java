package com.belbeza.lucid.mobile.app.views.settings;

import app.util.PreferenceObserver;

public class SettingsStore {

	public static void removeSetting(String key) {
		String prefix = "settings_".concat(key);
		PreferenceObserver.getInstance().remove(prefix);
	}

	public static void putBooleanSetting(String key, boolean value) {
		String prefix = "settings_".concat(key);
		PreferenceObserver.getInstance().putBoolean(prefix, value);
	}

	public static void putIntSetting(String key, int value) {
		String prefix = "settings_".concat(key);
		PreferenceObserver.getInstance().putInt(prefix, value);
	}
}
