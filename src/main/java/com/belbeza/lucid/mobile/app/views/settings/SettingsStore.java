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

	public static boolean getBooleanSetting(String key, boolean defValue) {
		String prefix = "settings_".concat(key);
		return PreferenceObserver.getInstance().getBoolean(prefix, defValue);
	}

	public static int getIntSetting(String key, int defValue) {
		String prefix = "settings_".concat(key);
		return PreferenceObserver.getInstance().getInt(prefix, defValue);
	}

	public static void putIntSetting(String key, int value) {
		String prefix = "settings_".concat(key);
		PreferenceObserver.getInstance().putInt(prefix, value);
	}
}
