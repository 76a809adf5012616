/*
 * ToggleItem is a menu entry with an on/off state, a fixed id and an editable title and subtitle,
 * and it can be saved to a Parcel. Its field order is itemId, title, subtitle, checked, which
 * differs from ActionItem. The constructor and writeToParcel must keep this order in step.
 */
package com.belbeza.lucid.mobile.app.views.menu.items;

import android.os.Parcel;

public class ToggleItem extends BaseMenuItem {

    public static final Creator<ToggleItem> CREATOR = new Creator<ToggleItem>() {
        @Override
        public ToggleItem createFromParcel(Parcel in) {
            return new ToggleItem(in);
        }

        @Override
        public ToggleItem[] newArray(int size) {
            return new ToggleItem[size];
        }
    };

    private final int itemId;
    private boolean checked;
    private String title;
    private String subtitle;

    public ToggleItem(int itemId) {
        super(ITEM_TYPE_TOGGLE);
        this.itemId = itemId;
    }

    private ToggleItem(Parcel in) {
        super(in);
        itemId = in.readInt();
        title = in.readString();
        subtitle = in.readString();
        // The boolean is stored as an int. Only the value 1 gives true, so any other int read here
        // becomes false.
        checked = (in.readInt() == 1);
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

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean getChecked() {
        return checked;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(itemId);
        dest.writeString(title);
        dest.writeString(subtitle);
        // Writes 1 for checked and 0 for unchecked, which the Parcel constructor turns back into a
        // boolean.
        dest.writeInt(checked ? 1 : 0);
    }


}
