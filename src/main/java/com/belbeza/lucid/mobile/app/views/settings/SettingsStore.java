/*
 * Reads and writes setting values in the shared preference store provided by PreferenceObserver,
 * under keys namespaced with a "settings_" prefix.
 */
package com.belbeza.lucid.mobile.app.views.settings;

import app.util.PreferenceObserver;

public class SettingsStore {

	public static void removeSetting(String key) {
		// For example, "key_allow_misints" is stored as "settings_key_allow_misints"; every method
		// here applies the same prefix, so keys read and written stay consistent.
		String prefKey = "settings_".concat(key);
		PreferenceObserver.getInstance().remove(prefKey);
	}

	public static void putBooleanSetting(String key, boolean value) {
		String prefKey = "settings_".concat(key);
		PreferenceObserver.getInstance().putBoolean(prefKey, value);
	}

	public static boolean getBooleanSetting(String key, boolean defValue) {
		String prefKey = "settings_".concat(key);
		// defValue is returned when the key has not been stored or has been removed.
		return PreferenceObserver.getInstance().getBoolean(prefKey, defValue);
	}

	public static int getIntSetting(String key, int defValue) {
		String prefKey = "settings_".concat(key);
		return PreferenceObserver.getInstance().getInt(prefKey, defValue);
	}

	public static void putIntSetting(String key, int value) {
		String prefKey = "settings_".concat(key);
		PreferenceObserver.getInstance().putInt(prefKey, value);
	}
}
