/*
 * Image entry for the gallery: a fixed filename plus a caption and an expected byte size that can
 * be set later. It can travel as a Serializable or through an Android Parcel. The Parcel form
 * writes filename, caption and size in that order, and CREATOR reads them back in the same order,
 * so the two must change together.
 */
package app.gallery.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbeza.lucid.mobile.core.model.Image;

import java.io.Serializable;

public class GalleryImage implements Image, Serializable, Parcelable {

    private final String filename;
    private String caption;
    /**
     * Stays 0 until setSize is called.
     */
    private int size;

    public GalleryImage(String filename) {
        this.filename = filename;
    }

    @Override
    public String getCaption() {
        return caption;
    }

    @Override
    public String getFilename() {
        return filename;
    }

    @Override
    public int getSize() {
        return size;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String toString() {
        org.apache.commons.lang3.text.StrBuilder builder = new org.apache.commons.lang3.text.StrBuilder("GalleryImage[");
        builder.append("filename=");
        builder.append(filename);
        builder.append(",caption=");
        builder.append(caption);
        builder.append(",size=");
        builder.append(size);
        builder.append("]");
        return builder.toString();
    }

    /*
     * Parcelable
     */

    public int describeContents() {
        // 0 means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(filename);
        out.writeString(caption);
        out.writeInt(size);
    }

    /**
     * Rebuilds the image through the constructor so filename stays final, then applies caption and
     * size through the setters.
     */
    public static final Creator<GalleryImage> CREATOR = new Creator<GalleryImage>() {
        @Override
        public GalleryImage createFromParcel(Parcel in) {
            GalleryImage image = new GalleryImage(in.readString());
            image.setCaption(in.readString());
            image.setSize(in.readInt());
            return image;
        }
        @Override
        public GalleryImage[] newArray(int size) {
            return new GalleryImage[size];
        }
    };

}
