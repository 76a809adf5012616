/*
 * Byte codes for media kinds, with conversion to lowercase names and back.
 */
package com.belbeza.lucid.mobile.core.model;

public class MediaType {
	public static final byte UNKNOWN = 0;
	public static final byte IMAGE = 1;
	public static final byte TEXT = 2;

	/**
	 * UNKNOWN and any unlisted code print as "unknown".
	 */
	public static String toString(byte mediaType) {
		switch (mediaType) {
			case IMAGE: return "image";
			case TEXT: return "text";
		}
		return "unknown";
	}

	/**
	 * Ignores case; null or any other text gives UNKNOWN.
	 */
	public static byte valueOf(String mediaType) {
		if (mediaType != null) {
			if ("image".equalsIgnoreCase(mediaType)) {
				return IMAGE;
			} else if ("text".equalsIgnoreCase(mediaType)) {
				return TEXT;
			}
		}
		return UNKNOWN;
	}
}
