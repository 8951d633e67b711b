/*
 * Holds one image URL that Gson fills from the "url" key, and carries it across processes as a
 * Parcel holding just that one string.
 */
package com.ximalaya.ting.android.opensdk.model.IOT;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An image of IOT media; IOTCover holds one per size.
 */
public class IOTImage extends XimaIotDataResponse implements Parcelable {
    /**
     * Only Gson or the Parcel constructor sets it, since there is no setter, so it stays null
     * until one of them runs.
     */
    @SerializedName("url")
    private String url;

    public IOTImage() {
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    protected IOTImage(Parcel in) {
        this.url = in.readString();
    }

    public static final Parcelable.Creator<IOTImage> CREATOR = new Parcelable.Creator<IOTImage>() {
        @Override
        public IOTImage createFromParcel(Parcel source) {
            return new IOTImage(source);
        }

        @Override
        public IOTImage[] newArray(int size) {
            return new IOTImage[size];
        }
    };
}
