/*
 * Groups the playable and downloadable resource entries of one media item, one entry per audio
 * format and bitrate, each an IOTResources decoded by Gson from the play_info JSON keys. The
 * Parcel constructor and writeToParcel walk the nine fields in one fixed order, so the two must
 * change together. CREATOR rebuilds an instance through that constructor. IOTTrackFull.asTrack
 * reads five of these entries to fill a Track.
 */
package com.ximalaya.ting.android.opensdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTResources;

/**
 * play info object of IOT media.
 */

public class IOTPlayInfo implements Parcelable{


    /**
     * The JSON key in each annotation, not the field name, decides which entry Gson fills; a
     * format missing from the response leaves its field null.
     */
    @SerializedName("play_32")
    private IOTResources play32;

    @SerializedName("play_64")
    private IOTResources play64;

    @SerializedName("play_24_m4a")
    private IOTResources play24M4a;

    @SerializedName("play_64_m4a")
    private IOTResources play64M4a;

    @SerializedName("play_amr")
    private IOTResources playAmr;

    /**
     * asTrack reads this entry as the Track's download url and size.
     */
    @SerializedName("download_url")
    private IOTResources downloadUrl;

    @SerializedName("play_24_aac")
    private IOTResources play24Aac;

    @SerializedName("play_64_aac")
    private IOTResources play64Aac;

    @SerializedName("play_128_aac")
    private IOTResources play128Aac;


    public IOTPlayInfo() {
    }

    /**
     * Each readParcelable here must match the writeParcelable at the same position in
     * writeToParcel; adding a format to only one of them shifts every later field onto the wrong
     * value. IOTResources' class loader is passed so the nested parcelables can be resolved.
     */
    protected IOTPlayInfo(Parcel in) {
        play32 = in.readParcelable(IOTResources.class.getClassLoader());
        play64 = in.readParcelable(IOTResources.class.getClassLoader());
        play24M4a = in.readParcelable(IOTResources.class.getClassLoader());
        play64M4a = in.readParcelable(IOTResources.class.getClassLoader());
        playAmr = in.readParcelable(IOTResources.class.getClassLoader());
        downloadUrl = in.readParcelable(IOTResources.class.getClassLoader());
        play24Aac = in.readParcelable(IOTResources.class.getClassLoader());
        play64Aac = in.readParcelable(IOTResources.class.getClassLoader());
        play128Aac = in.readParcelable(IOTResources.class.getClassLoader());
    }

    public IOTResources getPlay32() {
        return play32;
    }

    public void setPlay32(IOTResources play32) {
        this.play32 = play32;
    }

    public IOTResources getPlay64() {
        return play64;
    }

    public void setPlay64(IOTResources play64) {
        this.play64 = play64;
    }

    public IOTResources getPlay24M4a() {
        return play24M4a;
    }

    public void setPlay24M4a(IOTResources play24M4a) {
        this.play24M4a = play24M4a;
    }

    public IOTResources getPlay64M4a() {
        return play64M4a;
    }

    public void setPlay64M4a(IOTResources play64M4a) {
        this.play64M4a = play64M4a;
    }

    public IOTResources getPlayAmr() {
        return playAmr;
    }

    public void setPlayAmr(IOTResources playAmr) {
        this.playAmr = playAmr;
    }

    public IOTResources getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(IOTResources downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public IOTResources getPlay24Aac() {
        return play24Aac;
    }

    public void setPlay24Aac(IOTResources play24Aac) {
        this.play24Aac = play24Aac;
    }

    public IOTResources getPlay64Aac() {
        return play64Aac;
    }

    public void setPlay64Aac(IOTResources play64Aac) {
        this.play64Aac = play64Aac;
    }

    public IOTResources getPlay128Aac() {
        return play128Aac;
    }

    public void setPlay128Aac(IOTResources play128Aac) {
        this.play128Aac = play128Aac;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout. Null entries are written as a null marker and
        // read back as null, so absent formats survive the round trip.
        dest.writeParcelable(this.play32, flags);
        dest.writeParcelable(this.play64, flags);
        dest.writeParcelable(this.play24M4a, flags);
        dest.writeParcelable(this.play64M4a, flags);
        dest.writeParcelable(this.playAmr, flags);
        dest.writeParcelable(this.downloadUrl, flags);
        dest.writeParcelable(this.play24Aac, flags);
        dest.writeParcelable(this.play64Aac, flags);
        dest.writeParcelable(this.play128Aac, flags);
    }

    /**
     * Android looks this up by name when unparcelling; newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<IOTPlayInfo> CREATOR = new Parcelable.Creator<IOTPlayInfo>() {
        @Override
        public IOTPlayInfo createFromParcel(Parcel source) {
            return new IOTPlayInfo(source);
        }

        @Override
        public IOTPlayInfo[] newArray(int size) {
            return new IOTPlayInfo[size];
        }
    };
}
