/*
 * Holds one shared tally list, its byte total and an empty flag, which callers fill through the
 * setters and read back through the getters. reset clears the list and sets the total to -1, but
 * leaves the empty flag as it was.
 */
package com.belbeza.lucid.mobile.app.service.cache;

import app.util3.CollectionUtils;

import com.belbeza.lucid.mobile.app.service.parcel.Tally;

import java.util.List;

public class TallyCache {

	/* Singleton instance */
	private static TallyCache instance;

	/* Current list of tallies */
	private List<Tally> tallies;

	/* Total size in bytes of the cached items */
	private long totalBytes;

	/* Whether there was nothing to download */
	private boolean empty;

	private TallyCache()	{ }

	public static TallyCache getInstance()	{

		if (instance == null) {
			synchronized (TallyCache.class) {
				// Checked again inside the lock, so two threads that both passed the outer check
				// still create only one instance.
				if (instance == null) {
					instance = new TallyCache();			
				}
			}
		}

		return instance;
	}

	public List<Tally> getTallies() {
		return tallies;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	/**
	 * Unlike isEmpty, this reads the list itself, not the stored flag.
	 */
	public boolean hasData() {
		return CollectionUtils.isNotEmpty(tallies);
	}

	public boolean isEmpty() {
		return empty;
	}

	public void reset()	{
		tallies = null;
		totalBytes = -1;
	}

	public void setTallies(List<Tally> tallies) {
		this.tallies = tallies;
	}

	public void setEmpty(boolean empty) {
		this.empty = empty;
	}

	public void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}

}
