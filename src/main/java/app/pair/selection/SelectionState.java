/*
 * Wraps a SparseBooleanArray of selection flags as a Parcelable: writeToParcel stores the array,
 * and CREATOR reads it back into a new instance in the same form.
 */
package app.pair.selection;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

public class SelectionState implements Parcelable {

    private final SparseBooleanArray selection;

    /**
     * The array is held by reference, so later changes the caller makes to it show through
     * getSelection.
     */
    public SelectionState(final SparseBooleanArray selection) {
        this.selection = selection;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public SparseBooleanArray getSelection() {
        return selection;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writing only the array keeps the format symmetric with createFromParcel, which reads
        // exactly one array back.
        parcel.writeSparseBooleanArray(selection);
    }

    public static final Creator<SelectionState> CREATOR = new Creator<SelectionState>() {
        @Override
        public SelectionState createFromParcel(Parcel parcel) {
            return new SelectionState(parcel.readSparseBooleanArray());
        }

        @Override
        public SelectionState[] newArray(int size) {
            return new SelectionState[size];
        }
    };

}
