/*
 * A Parcelable with no state, so writing and reading it moves no data. An instance rebuilt from a
 * Parcel holds the same content as one made by the no-argument constructor.
 */
package com.ximalaya.ting.android.opensdk.model.advertis;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carried by the ad events of the player service; it holds no field yet.
 */
public class AdvertisList implements Parcelable {
    public AdvertisList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Reads nothing, which matches writeToParcel; any new field must be read here in the order it
     * is written there.
     */
    protected AdvertisList(Parcel in) {
    }

    public static final Parcelable.Creator<AdvertisList> CREATOR = new Parcelable.Creator<AdvertisList>() {
        @Override
        public AdvertisList createFromParcel(Parcel source) {
            return new AdvertisList(source);
        }

        @Override
        public AdvertisList[] newArray(int size) {
            return new AdvertisList[size];
        }
    };
}
