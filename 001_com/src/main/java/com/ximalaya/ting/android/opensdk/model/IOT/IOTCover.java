/*
 * Holds the small, middle and large images of an album cover, each filled by Gson from the key of
 * the same name, and lets the three pass as one Parcelable. IOTAlbum reads each size and copies
 * the image URL when it is present.
 */
package com.ximalaya.ting.android.opensdk.model.IOT;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 *
 * 专辑封面
 *
 */
public class IOTCover extends XimaIotDataResponse implements Parcelable {
    @SerializedName("small")
    private IOTImage small;
    @SerializedName("middle")
    private IOTImage middle;
    @SerializedName("large")
    private IOTImage large;

    public IOTCover(){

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


    /**
     * Reads the images in the order writeToParcel writes them: small, middle, large. Changing the
     * order on one side without the other mixes up the sizes, because all three share one type.
     */
    protected IOTCover(Parcel in) {
        this.small = in.readParcelable(IOTImage.class.getClassLoader());
        this.middle = in.readParcelable(IOTImage.class.getClassLoader());
        this.large = in.readParcelable(IOTImage.class.getClassLoader());
    }

    /**
     * Android finds this field by name to rebuild covers and cover arrays from a Parcel.
     */
    public static final Creator<IOTCover> CREATOR = new Creator<IOTCover>() {
        @Override
        public IOTCover createFromParcel(Parcel source) {
            return new IOTCover(source);
        }

        @Override
        public IOTCover[] newArray(int size) {
            return new IOTCover[size];
        }
    };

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

}
