/*
 * Wraps a playback error of the player service as an Exception that can cross a Parcel. Only its
 * message is carried: writeToParcel writes that one string, and CREATOR rebuilds the exception
 * through the Parcel constructor, which reads it back.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A playback error of the player service, carried over AIDL with its message.
 */
public class XmPlayerException extends Exception implements Parcelable {
    public XmPlayerException(String message) {
        super(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getMessage());
    }

    /**
     * Reads the single string that writeToParcel wrote, so any field added later must be written
     * and read in the same order in both places.
     */
    protected XmPlayerException(Parcel in) {
        super(in.readString());
    }

    public static final Parcelable.Creator<XmPlayerException> CREATOR = new Parcelable.Creator<XmPlayerException>() {
        @Override
        public XmPlayerException createFromParcel(Parcel source) {
            return new XmPlayerException(source);
        }

        @Override
        public XmPlayerException[] newArray(int size) {
            return new XmPlayerException[size];
        }
    };
}
