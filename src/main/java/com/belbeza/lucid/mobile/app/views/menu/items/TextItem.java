/*
 * TextItem is a menu entry that shows only a CharSequence. TextUtils writes and reads the text, so
 * the parcel keeps spans that TextUtils can flatten, as well as the plain characters.
 */
package com.belbeza.lucid.mobile.app.views.menu.items;

import android.os.Parcel;
import android.text.TextUtils;

public class TextItem extends BaseMenuItem {

    public static final Creator<TextItem> CREATOR = new Creator<TextItem>() {
        @Override
        public TextItem createFromParcel(Parcel in) {
            return new TextItem(in);
        }

        @Override
        public TextItem[] newArray(int size) {
            return new TextItem[size];
        }
    };

    private final CharSequence text;

    public TextItem(CharSequence text) {
        super(ITEM_TYPE_TEXT);
        this.text = text;
    }

    private TextItem(Parcel in) {
        super(in);
        // TextUtils.CHAR_SEQUENCE_CREATOR is the matching reader for TextUtils.writeToParcel. A
        // plain readString would not match the layout that writeToParcel uses.
        text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CharSequence getText() {
        return text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        TextUtils.writeToParcel(text, dest, flags);
    }


}
