/*
 * Columns shared by image rows, mapped by ORMLite: caption, filename, position and file size, with
 * plain accessors. Subclasses add the foreign key to the owning row and their own toString.
 */
package com.belbeza.lucid.mobile.core.model;

import com.j256.ormlite.field.DatabaseField;

public abstract class BaseImage extends BaseModel implements Image {
	// db columns
	public static final String CAPTION_FIELD = "caption";
	public static final String FILENAME_FIELD = "filename";
	public static final String POSITION_FIELD = "position";
	public static final String SIZE_FIELD = "file_size";

	@DatabaseField(columnName = CAPTION_FIELD)
	protected String caption;

	@DatabaseField(columnName = FILENAME_FIELD)
	protected String filename;

	@DatabaseField(columnName = POSITION_FIELD)
	protected int position;

	@DatabaseField(columnName = SIZE_FIELD)
	protected int size = -1;

	public String getCaption() {
		return caption;
	}

	public String getFilename() {
		return filename;
	}

	public int getPosition() {
		return position;
	}

	public int getSize() {
		return size;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setSize(int size) {
		this.size = size;
	}

	@Override
	public String toString() {
		return "BaseImage["
				+ "id=" + getId()
				+ ",caption=" + caption
				+ ",filename=" + filename
				+ ",position=" + position
				+ ",size=" + size
				+ "]";
	}
}
