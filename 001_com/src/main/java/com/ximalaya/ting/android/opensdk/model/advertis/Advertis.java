/*
 * An empty Parcelable: writeToParcel writes nothing and the Parcel constructor reads nothing, so
 * an instance crosses processes with no payload.
 */
package com.ximalaya.ting.android.opensdk.model.advertis;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carried by the ad events of the player service; it holds no field yet.
 */
public class Advertis implements Parcelable {
    public Advertis() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes zero bytes. If fields are added, the Parcel constructor must read them back in the
     * same order they are written here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected Advertis(Parcel in) {
    }

    public static final Parcelable.Creator<Advertis> CREATOR = new Parcelable.Creator<Advertis>() {
        @Override
        public Advertis createFromParcel(Parcel source) {
            return new Advertis(source);
        }

        @Override
        public Advertis[] newArray(int size) {
            return new Advertis[size];
        }
    };
}
