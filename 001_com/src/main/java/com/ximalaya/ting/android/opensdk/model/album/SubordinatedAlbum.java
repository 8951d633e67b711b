/*
 * Carries a track's album id, title and three cover URLs. It flattens them into a Parcel as one
 * long followed by four strings, so a Track can hold it through writeParcelable and
 * readParcelable.
 */
package com.ximalaya.ting.android.opensdk.model.album;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The album a track belongs to, as a track carries it.
 */
public class SubordinatedAlbum implements Parcelable {
    private long albumId;
    private String albumTitle;
    private String coverUrlSmall;
    private String coverUrlMiddle;
    private String coverUrlLarge;

    public SubordinatedAlbum() {
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public void setCoverUrlSmall(String coverUrlSmall) {
        this.coverUrlSmall = coverUrlSmall;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public void setCoverUrlMiddle(String coverUrlMiddle) {
        this.coverUrlMiddle = coverUrlMiddle;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public void setCoverUrlLarge(String coverUrlLarge) {
        this.coverUrlLarge = coverUrlLarge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order albumId, title, small, middle, large is the wire format, and the Parcel
     * constructor reads the same sequence. A new field must be appended at the same place in both
     * methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.albumId);
        dest.writeString(this.albumTitle);
        dest.writeString(this.coverUrlSmall);
        dest.writeString(this.coverUrlMiddle);
        dest.writeString(this.coverUrlLarge);
    }

    /**
     * Null strings survive the round trip, because Parcel writes a marker for null and readString
     * then returns null.
     */
    protected SubordinatedAlbum(Parcel in) {
        this.albumId = in.readLong();
        this.albumTitle = in.readString();
        this.coverUrlSmall = in.readString();
        this.coverUrlMiddle = in.readString();
        this.coverUrlLarge = in.readString();
    }

    /**
     * Track's constructor reads this album with readParcelable and SubordinatedAlbum's class
     * loader, which finds the object through this field under its required name CREATOR.
     */
    public static final Parcelable.Creator<SubordinatedAlbum> CREATOR = new Parcelable.Creator<SubordinatedAlbum>() {
        @Override
        public SubordinatedAlbum createFromParcel(Parcel source) {
            return new SubordinatedAlbum(source);
        }

        @Override
        public SubordinatedAlbum[] newArray(int size) {
            return new SubordinatedAlbum[size];
        }
    };
}
