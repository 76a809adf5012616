/*
 * HeaderItem is a Parcelable menu header that carries an id, a style int and a subtitle. It has
 * one constructor, which is private and reads from a Parcel, so new instances come only through
 * CREATOR. Fields are read in the same order writeToParcel writes them.
 */
package com.belbeza.lucid.mobile.app.views.menu.items;

import android.os.Parcel;

public class HeaderItem extends BaseMenuItem {

    public static final Creator<HeaderItem> CREATOR = new Creator<HeaderItem>() {
        @Override
        public HeaderItem createFromParcel(Parcel in) {
            return new HeaderItem(in);
        }

        @Override
        public HeaderItem[] newArray(int size) {
            return new HeaderItem[size];
        }
    };

    private final int itemId;
    private final int style;
    private String subtitle;

    /**
     * Reads in the order itemId, style, subtitle, after super has used up the type int.
     */
    private HeaderItem(Parcel in) {
        super(in);
        itemId = in.readInt();
        style = in.readInt();
        subtitle = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getItemId() {
        return itemId;
    }

    public String getSubtitle() {
        return subtitle;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(itemId);
        dest.writeInt(style);
        dest.writeString(subtitle);
    }


}
