package com.belbeza.lucid.mobile.core.model;

/**
 * Common behaviour implemented by BaseImage.
 */
public interface Image {
	String getCaption();
	String getFilename();
	/**
	 * BaseImage returns -1 when no size was ever set.
	 */
	int getSize();
}
