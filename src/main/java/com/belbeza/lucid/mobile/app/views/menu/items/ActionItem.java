/*
 * ActionItem is a menu entry with a fixed id plus an editable title, subtitle, icon, position and
 * count, which can be written to and rebuilt from a Parcel. The base class writes the type first,
 * and then this class writes its own fields in a fixed order. The private Parcel constructor must
 * read the fields back in exactly that order.
 */
package com.belbeza.lucid.mobile.app.views.menu.items;

import android.os.Parcel;

public class ActionItem extends BaseMenuItem {

    public static final Creator<ActionItem> CREATOR = new Creator<ActionItem>() {
        @Override
        public ActionItem createFromParcel(Parcel in) {
            return new ActionItem(in);
        }

        @Override
        public ActionItem[] newArray(int size) {
            return new ActionItem[size];
        }
    };

    private final int itemId;
    private String title;
    private String subtitle;
    /**
     * A value of -1 marks position and count as not set until a setter assigns a real value.
     */
    private int position = -1;
    private int count = -1;
    private int icon;

    public ActionItem(int itemId) {
        super(ITEM_TYPE_ACTION);
        this.itemId = itemId;
    }

    /**
     * Reads itemId, position, subtitle, title, count and icon, matching writeToParcel. Swapping
     * any two reads would put values in the wrong fields without raising an error.
     */
    private ActionItem(Parcel in) {
        super(in);
        itemId = in.readInt();
        position = in.readInt();
        subtitle = in.readString();
        title = in.readString();
        count = in.readInt();
        icon = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes the type int first, because the BaseMenuItem Parcel constructor reads
        // it before this class's fields.
        super.writeToParcel(dest, flags);
        dest.writeInt(itemId);
        dest.writeInt(position);
        dest.writeString(subtitle);
        dest.writeString(title);
        dest.writeInt(count);
        dest.writeInt(icon);
    }


}
