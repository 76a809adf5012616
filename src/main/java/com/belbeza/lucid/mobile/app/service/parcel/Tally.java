package com.belbeza.lucid.mobile.app.service.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Two tallies are equal when their labels are equal, whatever their size or count.
 */
public class Tally implements Serializable, Parcelable {

	private final int id;
	private final String label;
	private int count;

	/**
	 * The size passed in is kept in id and returned by getSize().
	 */
	public Tally(String label, int size) {
		this.label = label;
		this.id = size;
		count = 0;
	}

	private void setCount(int count) {
		this.count = count;
	}

	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object otherObject)	{
		if (otherObject == null) return false;

		if (!(otherObject instanceof Tally))	{
			return false;			
		}

		Tally otherTally = (Tally)otherObject;

		// Label is the unique attribute
		return getLabel().equals(otherTally.getLabel());
	}

	@Override
	public int hashCode()	{
		// Must use the same field as equals() so that equal tallies hash alike in sets and maps.
		return getLabel().hashCode();
	}	

	/**
	 * Gets the file size in bytes.
	 *
	 * @return the file size
	 */
	public int getSize() {
		return id;
	}

	/**
	 * Gets the label.
	 *
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Gets the current count
	 * @return Current count value
	 */
	public int getCount() {
		return count;
	}

	/**
	 * Increases the current count
	 */
	public void increment() {
		this.count++;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Label 
		dest.writeString(label);
		// File size
		dest.writeInt(id);			
		// Current count
		dest.writeInt(count);
	}

	/** Parcel creator */
	public static final Parcelable.Creator<Tally> CREATOR = new Parcelable.Creator<Tally>() {
		public Tally createFromParcel(Parcel in) {
			// Reads must follow the write order in writeToParcel: label, then id, then count.
			Tally t =  new Tally(in.readString(), in.readInt());
			// Count is restored separately because the constructor always starts it at zero.
			t.setCount(in.readInt());
			return t; 
		}
		public Tally[] newArray(int size) {
			return new Tally[size];
		}
	};

}
