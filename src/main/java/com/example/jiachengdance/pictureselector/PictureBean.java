/*
 * Carries a picked picture between activities as a Parcelable: its file path, its content uri and
 * the cut flag. PictureSelectActivity fills it and returns it under PICTURE_RESULT. The path is
 * null when MediaStore had none or the cut failed.
 */
package com.example.jiachengdance.pictureselector;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The picked picture: its file path, its content uri, and whether it was cut (then the path is the
 * cut copy).
 */
public class PictureBean implements Parcelable {

    private String path;
    private Uri uri;
    private boolean isCut;

    public PictureBean(String path, Uri uri, boolean isCut) {
        this.path = path;
        this.uri = uri;
        this.isCut = isCut;
    }

    /**
     * Reads in the order writeToParcel writes: path, uri, then the flag as a byte. Changing one
     * order without the other breaks the bean.
     */
    protected PictureBean(Parcel in) {
        path = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        // Any non-zero byte reads as true; writeToParcel only writes 1 or 0.
        isCut = in.readByte() != 0;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isCut() {
        return isCut;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeParcelable(uri, flags);
        dest.writeByte((byte) (isCut ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this to rebuild beans, and arrays of them, from a Parcel.
     */
    public static final Creator<PictureBean> CREATOR = new Creator<PictureBean>() {
        @Override
        public PictureBean createFromParcel(Parcel in) {
            return new PictureBean(in);
        }

        @Override
        public PictureBean[] newArray(int size) {
            return new PictureBean[size];
        }
    };
}
