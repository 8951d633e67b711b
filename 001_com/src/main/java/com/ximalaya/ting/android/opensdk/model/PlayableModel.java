/*
 * Holds the id and kind shared by playable items and writes them to a Parcel as a long and then a
 * string. Track extends it, so these two values open every parcelled Track.
 */
package com.ximalaya.ting.android.opensdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Something the player can play: its id and its kind ("track", "radio", ...).
 */
public class PlayableModel implements Parcelable {
    private long dataId;
    private String kind;

    public PlayableModel() {
    }

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Track calls this before writing its own fields. Its write order must stay matched with the
     * Parcel constructor's read order, or every later field in a subclass shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.dataId);
        dest.writeString(this.kind);
    }

    /**
     * Reads dataId and then kind. Track's constructor calls this through super(in) before it reads
     * any of its own fields.
     */
    protected PlayableModel(Parcel in) {
        this.dataId = in.readLong();
        this.kind = in.readString();
    }

    public static final Parcelable.Creator<PlayableModel> CREATOR = new Parcelable.Creator<PlayableModel>() {
        @Override
        public PlayableModel createFromParcel(Parcel source) {
            return new PlayableModel(source);
        }

        @Override
        public PlayableModel[] newArray(int size) {
            return new PlayableModel[size];
        }
    };
}
