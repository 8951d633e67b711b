/*
 * Holds one URL and its size in bytes as Gson parses them from the "url" and "size" keys. It
 * writes them to a Parcel in that order so that the Parcel constructor can read them back.
 */
package com.ximalaya.ting.android.opensdk.model.IOT;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One play or download variant of IOT media: its URL and its size in bytes.
 */
public class IOTResources extends XimaIotDataResponse implements Parcelable {
    @SerializedName("url")
    private String url;
    /**
     * A primitive, so it stays 0 when the JSON has no "size" key.
     */
    @SerializedName("size")
    private long size;

    public IOTResources() {
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeLong(this.size);
    }

    /**
     * Must read in the order writeToParcel writes, the string first and then the long; swapping
     * them would misread both values.
     */
    protected IOTResources(Parcel in) {
        this.url = in.readString();
        this.size = in.readLong();
    }

    public static final Parcelable.Creator<IOTResources> CREATOR = new Parcelable.Creator<IOTResources>() {
        @Override
        public IOTResources createFromParcel(Parcel source) {
            return new IOTResources(source);
        }

        @Override
        public IOTResources[] newArray(int size) {
            return new IOTResources[size];
        }
    };
}
