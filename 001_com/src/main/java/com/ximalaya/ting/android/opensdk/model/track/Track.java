/*
 * Models one playable item as PlayableModel's id and kind plus titles, covers, counts, play URLs
 * with sizes, download data, album, announcer, flags and radio stream URLs. Its only logic is
 * Parcelable. writeToParcel first lets PlayableModel write dataId and kind, then writes each of
 * Track's own fields in declaration order, and the Parcel constructor reads them back in the same
 * sequence. Announcer and SubordinatedAlbum are nested with writeParcelable, so they travel inside
 * the same Parcel. Any field change must update the field list, writeToParcel and the Parcel
 * constructor together.
 */
package com.ximalaya.ting.android.opensdk.model.track;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.announcer.Announcer;

/**
 * A sound or a radio in the play list; crosses the AIDL boundary as a Parcelable.
 */
public class Track extends PlayableModel implements Parcelable {
    private String trackTitle;
    private String trackTags;
    private String trackIntro;
    private String coverUrlSmall;
    private String coverUrlMiddle;
    private String coverUrlLarge;
    /**
     * A nested Parcelable that may be null; writeParcelable and readParcelable carry a null
     * through as null.
     */
    private Announcer announcer;
    private int duration;
    private long playCount;
    private int favoriteCount;
    private int commentCount;
    /**
     * A play URL and its size for each stream. The 32 and 64 sizes are long, but the two M4a sizes
     * are String, so comparing sizes across streams needs parsing first.
     */
    private String playUrl32;
    private long playSize32;
    private String playUrl64;
    private long playSize64;
    private String playUrl24M4a;
    private String playSize24M4a;
    private String playUrl64M4a;
    /**
     * Spelled m4a in lower case here but M4a in playSize24M4a. The accessors follow that mixed
     * spelling, getPlaySize64m4a beside getPlaySize24M4a.
     */
    private String playSize64m4a;
    private String downloadUrl;
    private long downloadSize;
    private int orderNum;
    private int source;
    /**
     * Nested like announcer. Track never fills it on its own, so it stays null unless setAlbum is
     * called or a Parcel supplies one.
     */
    private SubordinatedAlbum album;
    private long updatedAt;
    /**
     * Three independent flags; the class enforces no relation among them, such as paid excluding
     * free.
     */
    private boolean paid;
    private boolean free;
    private boolean authorized;
    private long uid;
    private boolean canDownload;
    /**
     * Nothing in Track ties these five fields to kind; they stay 0 or null until a setter or a
     * Parcel fills them.
     */
    private long scheduleId;
    private String radioRate24AacUrl;
    private String radioRate24TsUrl;
    private String radioRate64AacUrl;
    private String radioRate64TsUrl;
    /**
     * Parcelled as the last byte, so it is also the last value the Parcel constructor reads.
     */
    private boolean extraa;

    public Track() {
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public String getTrackTags() {
        return trackTags;
    }

    public void setTrackTags(String trackTags) {
        this.trackTags = trackTags;
    }

    public String getTrackIntro() {
        return trackIntro;
    }

    public void setTrackIntro(String trackIntro) {
        this.trackIntro = trackIntro;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public void setCoverUrlSmall(String coverUrlSmall) {
        this.coverUrlSmall = coverUrlSmall;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public void setCoverUrlMiddle(String coverUrlMiddle) {
        this.coverUrlMiddle = coverUrlMiddle;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public void setCoverUrlLarge(String coverUrlLarge) {
        this.coverUrlLarge = coverUrlLarge;
    }

    public Announcer getAnnouncer() {
        return announcer;
    }

    public void setAnnouncer(Announcer announcer) {
        this.announcer = announcer;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getPlayUrl32() {
        return playUrl32;
    }

    public void setPlayUrl32(String playUrl32) {
        this.playUrl32 = playUrl32;
    }

    public long getPlaySize32() {
        return playSize32;
    }

    public void setPlaySize32(long playSize32) {
        this.playSize32 = playSize32;
    }

    public String getPlayUrl64() {
        return playUrl64;
    }

    public void setPlayUrl64(String playUrl64) {
        this.playUrl64 = playUrl64;
    }

    public long getPlaySize64() {
        return playSize64;
    }

    public void setPlaySize64(long playSize64) {
        this.playSize64 = playSize64;
    }

    public String getPlayUrl24M4a() {
        return playUrl24M4a;
    }

    public void setPlayUrl24M4a(String playUrl24M4a) {
        this.playUrl24M4a = playUrl24M4a;
    }

    public String getPlaySize24M4a() {
        return playSize24M4a;
    }

    public void setPlaySize24M4a(String playSize24M4a) {
        this.playSize24M4a = playSize24M4a;
    }

    public String getPlayUrl64M4a() {
        return playUrl64M4a;
    }

    public void setPlayUrl64M4a(String playUrl64M4a) {
        this.playUrl64M4a = playUrl64M4a;
    }

    public String getPlaySize64m4a() {
        return playSize64m4a;
    }

    public void setPlaySize64m4a(String playSize64m4a) {
        this.playSize64m4a = playSize64m4a;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public SubordinatedAlbum getAlbum() {
        return album;
    }

    public void setAlbum(SubordinatedAlbum album) {
        this.album = album;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public boolean isCanDownload() {
        return canDownload;
    }

    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }

    public long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getRadioRate24AacUrl() {
        return radioRate24AacUrl;
    }

    public void setRadioRate24AacUrl(String radioRate24AacUrl) {
        this.radioRate24AacUrl = radioRate24AacUrl;
    }

    public String getRadioRate24TsUrl() {
        return radioRate24TsUrl;
    }

    public void setRadioRate24TsUrl(String radioRate24TsUrl) {
        this.radioRate24TsUrl = radioRate24TsUrl;
    }

    public String getRadioRate64AacUrl() {
        return radioRate64AacUrl;
    }

    public void setRadioRate64AacUrl(String radioRate64AacUrl) {
        this.radioRate64AacUrl = radioRate64AacUrl;
    }

    public String getRadioRate64TsUrl() {
        return radioRate64TsUrl;
    }

    public void setRadioRate64TsUrl(String radioRate64TsUrl) {
        this.radioRate64TsUrl = radioRate64TsUrl;
    }

    public boolean isExtraa() {
        return extraa;
    }

    public void setExtraa(boolean extraa) {
        this.extraa = extraa;
    }

    /**
     * Returns 0 because no field holds a file descriptor; the nested Announcer and
     * SubordinatedAlbum also return 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must come first, because the Parcel constructor calls super(in) before reading anything
        // else, so PlayableModel's long and string have to sit at the front.
        super.writeToParcel(dest, flags);
        dest.writeString(this.trackTitle);
        dest.writeString(this.trackTags);
        dest.writeString(this.trackIntro);
        dest.writeString(this.coverUrlSmall);
        dest.writeString(this.coverUrlMiddle);
        dest.writeString(this.coverUrlLarge);
        // writeParcelable records the class name before the announcer's own fields, which is why
        // the reader needs a class loader that can load Announcer.
        dest.writeParcelable(this.announcer, flags);
        dest.writeInt(this.duration);
        dest.writeLong(this.playCount);
        dest.writeInt(this.favoriteCount);
        dest.writeInt(this.commentCount);
        dest.writeString(this.playUrl32);
        dest.writeLong(this.playSize32);
        dest.writeString(this.playUrl64);
        dest.writeLong(this.playSize64);
        dest.writeString(this.playUrl24M4a);
        dest.writeString(this.playSize24M4a);
        dest.writeString(this.playUrl64M4a);
        dest.writeString(this.playSize64m4a);
        dest.writeString(this.downloadUrl);
        dest.writeLong(this.downloadSize);
        dest.writeInt(this.orderNum);
        dest.writeInt(this.source);
        dest.writeParcelable(this.album, flags);
        dest.writeLong(this.updatedAt);
        // Each boolean goes out as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.paid ? (byte) 1 : (byte) 0);
        dest.writeByte(this.free ? (byte) 1 : (byte) 0);
        dest.writeByte(this.authorized ? (byte) 1 : (byte) 0);
        dest.writeLong(this.uid);
        dest.writeByte(this.canDownload ? (byte) 1 : (byte) 0);
        dest.writeLong(this.scheduleId);
        dest.writeString(this.radioRate24AacUrl);
        dest.writeString(this.radioRate24TsUrl);
        dest.writeString(this.radioRate64AacUrl);
        dest.writeString(this.radioRate64TsUrl);
        dest.writeByte(this.extraa ? (byte) 1 : (byte) 0);
    }

    protected Track(Parcel in) {
        // The read order mirrors writeToParcel value for value. For example, if a string were
        // written after trackTitle but not read here, trackTags would receive it and every later
        // value would shift, so reads of ints and longs would return wrong numbers or fail.
        super(in);
        this.trackTitle = in.readString();
        this.trackTags = in.readString();
        this.trackIntro = in.readString();
        this.coverUrlSmall = in.readString();
        this.coverUrlMiddle = in.readString();
        this.coverUrlLarge = in.readString();
        // Passing Announcer's class loader lets readParcelable load the class named in the Parcel
        // and find Announcer.CREATOR, even where the default loader would not see it.
        this.announcer = in.readParcelable(Announcer.class.getClassLoader());
        this.duration = in.readInt();
        this.playCount = in.readLong();
        this.favoriteCount = in.readInt();
        this.commentCount = in.readInt();
        this.playUrl32 = in.readString();
        this.playSize32 = in.readLong();
        this.playUrl64 = in.readString();
        this.playSize64 = in.readLong();
        this.playUrl24M4a = in.readString();
        this.playSize24M4a = in.readString();
        this.playUrl64M4a = in.readString();
        this.playSize64m4a = in.readString();
        this.downloadUrl = in.readString();
        this.downloadSize = in.readLong();
        this.orderNum = in.readInt();
        this.source = in.readInt();
        // Read the same way as the announcer, with SubordinatedAlbum's class loader so that its
        // CREATOR is found; a null album written earlier comes back as null.
        this.album = in.readParcelable(SubordinatedAlbum.class.getClassLoader());
        this.updatedAt = in.readLong();
        this.paid = in.readByte() != 0;
        this.free = in.readByte() != 0;
        this.authorized = in.readByte() != 0;
        this.uid = in.readLong();
        this.canDownload = in.readByte() != 0;
        this.scheduleId = in.readLong();
        this.radioRate24AacUrl = in.readString();
        this.radioRate24TsUrl = in.readString();
        this.radioRate64AacUrl = in.readString();
        this.radioRate64TsUrl = in.readString();
        this.extraa = in.readByte() != 0;
    }

    /**
     * Android rebuilds a Track from a Parcel through this field, which must keep the name CREATOR.
     * newArray returns an array of the requested size filled with nulls.
     */
    public static final Parcelable.Creator<Track> CREATOR = new Parcelable.Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel source) {
            return new Track(source);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };
}
