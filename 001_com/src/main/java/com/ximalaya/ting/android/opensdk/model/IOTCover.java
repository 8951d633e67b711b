/*
 * Holds three sizes of image for one media cover, filled from JSON by Gson through the serialized
 * names and passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the three fields in the same order: small, middle, large. The static CREATOR
 * rebuilds an instance through that constructor.
 */
package com.ximalaya.ting.android.opensdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTImage;

/**
 * Cover of media on IOT
 */
public class IOTCover implements Parcelable{

    /**
     * Small cover.
     */
    @SerializedName("small")
    private IOTImage small;
    /**
     * Middle cover.
     */
    @SerializedName("middle")
    private IOTImage middle;
    /**
     * Large cover.
     */
    @SerializedName("large")
    private IOTImage large;

    public IOTCover() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reordering either side would
     * put the middle image into small, and so on. A field written as null comes back as null.
     */
    protected IOTCover(Parcel in) {
        small = in.readParcelable(IOTImage.class.getClassLoader());
        middle = in.readParcelable(IOTImage.class.getClassLoader());
        large = in.readParcelable(IOTImage.class.getClassLoader());
    }

    public IOTImage getSmall() {
        return small;
    }

    public void setSmall(IOTImage small) {
        this.small = small;
    }

    public IOTImage getMiddle() {
        return middle;
    }

    public void setMiddle(IOTImage middle) {
        this.middle = middle;
    }

    public IOTImage getLarge() {
        return large;
    }

    public void setLarge(IOTImage large) {
        this.large = large;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.small, flags);
        dest.writeParcelable(this.middle, flags);
        dest.writeParcelable(this.large, flags);
    }

    /**
     * Android looks up this field by name to unparcel an IOTCover, so it has to stay public,
     * static and final.
     */
    public static final Parcelable.Creator<IOTCover> CREATOR = new Parcelable.Creator<IOTCover>() {
        @Override
        public IOTCover createFromParcel(Parcel source) {
            return new IOTCover(source);
        }

        @Override
        public IOTCover[] newArray(int size) {
            return new IOTCover[size];
        }
    };
}
