/*
 * Carries a set of audio resources as nine IOTResources entries named for playback formats plus a
 * download URL. Gson fills each entry from the JSON key in its annotation, and the whole set can
 * be passed as a Parcelable. No selection logic lives here: callers pick the entry they need
 * through its getter. An entry whose key is missing from the JSON stays null.
 */
package com.ximalaya.ting.android.opensdk.model.IOT;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class IOTPlayInfo extends XimaIotDataResponse implements Parcelable {
    /**
     * Each key names one format variant, and a variant absent from the response leaves its field
     * null.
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
    @SerializedName("download_url")
    private IOTResources downloadUrl;
    @SerializedName("play_24_aac")
    private IOTResources play24Aac;
    @SerializedName("play_64_aac")
    private IOTResources play64Aac;
    @SerializedName("play_128_aac")
    private IOTResources play128Aac;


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

    /**
     * No-arg constructor so that Gson can create the object before setting the fields from JSON.
     */
    public IOTPlayInfo(){

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the nine entries in a fixed order, each with its class name so the Parcel
        // constructor can rebuild it through IOTResources. Null entries are written as null
        // markers and read back as null.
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
     * Must read in the same order as writeToParcel. Swapping two lines here would quietly swap two
     * formats, because every entry has the same type and nothing fails.
     */
    protected IOTPlayInfo(Parcel in) {
        this.play32 = in.readParcelable(IOTResources.class.getClassLoader());
        this.play64 = in.readParcelable(IOTResources.class.getClassLoader());
        this.play24M4a = in.readParcelable(IOTResources.class.getClassLoader());
        this.play64M4a = in.readParcelable(IOTResources.class.getClassLoader());
        this.playAmr = in.readParcelable(IOTResources.class.getClassLoader());
        this.downloadUrl = in.readParcelable(IOTResources.class.getClassLoader());
        this.play24Aac = in.readParcelable(IOTResources.class.getClassLoader());
        this.play64Aac = in.readParcelable(IOTResources.class.getClassLoader());
        this.play128Aac = in.readParcelable(IOTResources.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild IOTPlayInfo objects, and arrays of
     * them, from a Parcel.
     */
    public static final Creator<IOTPlayInfo> CREATOR = new Creator<IOTPlayInfo>() {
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
