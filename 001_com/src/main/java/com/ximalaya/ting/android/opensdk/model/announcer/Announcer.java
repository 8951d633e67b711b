/*
 * Holds an announcer's id, nickname and avatar URL and writes them into a Parcel as one long and
 * two strings. Track embeds it through writeParcelable, so a parcelled Track carries it inline.
 */
package com.ximalaya.ting.android.opensdk.model.announcer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The announcer of a track.
 */
public class Announcer implements Parcelable {
    private long announcerId;
    private String nickname;
    private String avatarUrl;

    public Announcer() {
    }

    public long getAnnouncerId() {
        return announcerId;
    }

    public void setAnnouncerId(long announcerId) {
        this.announcerId = announcerId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is id, nickname, avatar. The Parcel constructor must read in the same order,
     * because a Parcel stores values by position and not by name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.announcerId);
        dest.writeString(this.nickname);
        dest.writeString(this.avatarUrl);
    }

    protected Announcer(Parcel in) {
        this.announcerId = in.readLong();
        this.nickname = in.readString();
        this.avatarUrl = in.readString();
    }

    /**
     * Found by its name CREATOR when Track calls readParcelable with Announcer's class loader;
     * renaming it would break that read.
     */
    public static final Parcelable.Creator<Announcer> CREATOR = new Parcelable.Creator<Announcer>() {
        @Override
        public Announcer createFromParcel(Parcel source) {
            return new Announcer(source);
        }

        @Override
        public Announcer[] newArray(int size) {
            return new Announcer[size];
        }
    };
}
