/*
 * Image row that belongs to one entity; as a foreign field, ORMLite stores the entity's id in the
 * entity_id column.
 */
package com.belbeza.lucid.mobile.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belbeza.lucid.mobile.app.database.dao.EntityImageDaoImpl;

@DatabaseTable(tableName = "entity_image", daoClass = EntityImageDaoImpl.class)
public class EntityImage extends BaseImage {
	public static final String ENTITY_ID_FIELD = "entity_id";

	/**
	 * Without auto-refresh ORMLite fills only the id of this Entity on load, so other fields need
	 * a refresh before use.
	 */
	@DatabaseField(columnName = ENTITY_ID_FIELD, foreign = true)
	private Entity entity;

	public Entity getEntity() {
		return entity;
	}

	public void setEntity(Entity entity) {
		this.entity = entity;
	}

	@Override
	public String toString() {
		return new StringBuilder("EntityImage[")
				.append("id=" + getId())
				.append(",caption=" + caption)
				.append(",filename=" + filename)
				.append(",position=" + position)
				.append(",size=" + size)
				.append(",entity_id=" + (entity != null ? entity.getId() : -1))
				.append("]")
				.toString();
	}
}
