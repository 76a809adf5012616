/*
 * BaseMenuItem is the shared parent of the menu items and holds an integer type chosen from the
 * ITEM_TYPE constants. Subclasses pass the type to the constructor, and it is the first value each
 * item writes to or reads from a Parcel.
 */
package com.belbeza.lucid.mobile.app.views.menu.items;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public abstract class BaseMenuItem implements Serializable, Parcelable {

    public static final int ITEM_TYPE_TEXT = 0;
    public static final int ITEM_TYPE_ACTION = 1;
    public static final int ITEM_TYPE_TOGGLE = 3;

    private final int type;

    public BaseMenuItem(int type) {
        this.type = type;
    }

    /**
     * Must read exactly one int, so subclass constructors start reading their own fields at the
     * next position.
     */
    protected BaseMenuItem(Parcel in) {
        type = in.readInt();
    }

    public int getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
    }
}
