package com.belbeza.lucid.mobile.app.views.search.l;

/**
 * One "entityId count" pair of a search index row's matches.
 */
public class EntityMatch {
	private final int entityId;

	private final int count;

	public EntityMatch(int entityId, int count) {
		this.entityId = entityId;
		this.count = count;
	}

	public int getEntityId() {
		return entityId;
	}

	public int getCount() {
		return count;
	}
}
