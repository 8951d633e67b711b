/*
 * Holds an album record that Gson parses from JSON, with each field filled from the key in its
 * @SerializedName annotation, and converts it into the SDK's Album or SubordinatedAlbum models.
 * asAlbum copies the counts, flags, dates, title, tags, trimmed intro and any cover image URLs,
 * while asSubordinatedAlbum copies only the id, title and cover URLs. The intro getter strips a
 * trailing "..." and the spaces before it, but the stored field keeps the raw text. The object can
 * also pass between Android components as a Parcelable: writeToParcel writes the fields and the
 * Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package com.ximalaya.ting.android.opensdk.model.IOT;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;

/**
 * 专辑
 */
public class IOTAlbum extends XimaIotDataResponse implements Parcelable {
    @SerializedName("id")
    private long id; //album id
    @SerializedName("kind")
    private String kind;
    @SerializedName("title")
    private String title; //album name
    @SerializedName("intro")
    private String intro; //album intro
    @SerializedName("short_intro")
    private String shortIntro;
    @SerializedName("tracks_natural_ordered")
    private boolean tracksNaturalOrdered;
    @SerializedName("category_id")
    private int categoryId;
    @SerializedName("tags")
    private String tags; //album tags
    @SerializedName("updated_at")
    private long updatedAt; //更新时间
    @SerializedName("created_at")
    private long createdAt;
    @SerializedName("play_count")
    private long playCount;
    @SerializedName("favorite_count")
    private long favoriteCount; //收藏数
    @SerializedName("share_count")
    private long shareCount; //分享次数
    @SerializedName("include_track_count")//已上传音频数
    private long includeTrackCount;
    /**
     * Kept as an int rather than a boolean, and asAlbum passes it to Album.setIsFinished
     * unchanged.
     */
    @SerializedName("is_finished")
    private int isFinished;
    @SerializedName("can_download")
    private boolean canDownload;
    @SerializedName("subscribe_count")
    private long subscribeCount; //订阅数
    @SerializedName("is_paid")
    private boolean isPaid; //是否付费(true/false)
    @SerializedName("is_subscribe")
    private boolean isSubscribe;
    @SerializedName("is_records_desc")
    private boolean isRecordsDesc;
    @SerializedName("cover")
    private IOTCover cover; //照片
    @SerializedName("description")
    private String description;
    @SerializedName("uid")
    private int uid; //主播UID
    @SerializedName("last_updated_track_id")
    private int lastUpdatedTrackId;
    /**
     * Has no getter or setter, so only JSON parsing or the Parcel constructor sets it, and neither
     * conversion method copies it.
     */
    @SerializedName("list_items_relationship")
    private int listItemsRelationship;


    /**
     * Builds a new Album on every call. Fields with no Album setter used here, such as kind,
     * shortIntro, categoryId, description and uid, are dropped. The intro goes through getIntro,
     * so a stored intro of "Great show ..." arrives as "Great show".
     */
    public Album asAlbum(){
        Album album = new Album();
        album.setId(getId());
        album.setAlbumTitle(getTitle());
        album.setAlbumIntro(getIntro());
        album.setAlbumTags(getTags());

        album.setUpdatedAt(getUpdatedAt());
        album.setCreatedAt(getCreatedAt());

        album.setPlayCount(getPlayCount());
        album.setFavoriteCount(getFavoriteCount());
        // Album takes the share count as a String, so 12 becomes "12".
        album.setShareCount(String.valueOf(getShareCount()));
        album.setSubscribeCount(getSubscribeCount());
        album.setIncludeTrackCount(getIncludeTrackCount());
        album.setIsFinished(getIsFinished());
        album.setCanDownload(isCanDownload());
        album.setIsPaid(isPaid());


        // Each size is set only when its image is present, so a missing cover or size leaves that
        // URL as the new Album had it.
        IOTCover cover = getCover();
        if (cover != null) {
            IOTImage small = cover.getSmall();
            if (small != null) {
                album.setCoverUrlSmall(small.getUrl());
            }

            IOTImage middle = cover.getMiddle();
            if (middle != null) {
                album.setCoverUrlMiddle(middle.getUrl());
            }

            IOTImage large = cover.getLarge();
            if (large != null) {
                album.setCoverUrlLarge(large.getUrl());
            }
        }
        return album;
    }

    /**
     * Lighter conversion that copies only the id (as the album id), the raw title and the cover
     * URLs. It applies the same null checks on the cover and on each image size as asAlbum.
     */
    public SubordinatedAlbum asSubordinatedAlbum() {
        SubordinatedAlbum album = new SubordinatedAlbum();
        album.setAlbumId(getId());
        album.setAlbumTitle(getTitle());

        IOTCover cover = getCover();
        if (cover != null) {
            IOTImage small = cover.getSmall();
            if (small != null) {
                album.setCoverUrlSmall(small.getUrl());
            }

            IOTImage middle = cover.getMiddle();
            if (middle != null) {
                album.setCoverUrlMiddle(middle.getUrl());
            }

            IOTImage large = cover.getLarge();
            if (large != null) {
                album.setCoverUrlLarge(large.getUrl());
            }
        }
        return album;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the cleaned text from resolveIntro without modifying the field, so setIntro input
     * and the parcelled intro stay raw.
     */
    public String getIntro() {
        return resolveIntro(intro);
    }


    /**
     * Turns a null intro into an empty string and removes a trailing "..." together with any
     * spaces or no-break spaces right before it. Text that does not end in the dots is returned
     * unchanged.
     */
    private String resolveIntro(String text){
        if (text == null) {
            return "";
        }
        if (!text.endsWith("...")) {
            return text;
        }
        // Text made only of the three dots has nothing left once they are removed.
        if (text.length() == 3) {
            return "";
        }

        // Scans backwards from the character just before the dots. It finds the first one that is
        // not a space or no-break space and keeps the text up to and including it.
        for (int i = text.length() - 4; i >= 0; i--) {
            if (' ' != text.charAt(i) && '\u00A0' != text.charAt(i)) {
                // For "Hello ..." (length 9), the scan starts at index 5, skips the space, and
                // stops at 'o' at index 4, giving "Hello".
                text = text.substring(0, i + 1);
                break;
            }
        }
        return text;
    }


    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getShortIntro() {
        return shortIntro;
    }

    public void setShortIntro(String shortIntro) {
        this.shortIntro = shortIntro;
    }

    public boolean isTracksNaturalOrdered() {
        return tracksNaturalOrdered;
    }

    public void setTracksNaturalOrdered(boolean tracksNaturalOrdered) {
        this.tracksNaturalOrdered = tracksNaturalOrdered;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public long getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(long favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public long getShareCount() {
        return shareCount;
    }

    public void setShareCount(long shareCount) {
        this.shareCount = shareCount;
    }

    public long getIncludeTrackCount() {
        return includeTrackCount;
    }

    public void setIncludeTrackCount(long includeTrackCount) {
        this.includeTrackCount = includeTrackCount;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public boolean isCanDownload() {
        return canDownload;
    }

    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }

    public long getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(long subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    /**
     * isPaid/setPaid and isIsPaid/setIsPaid read and write the same field, and asAlbum uses
     * isPaid.
     */
    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public boolean isIsPaid() {
        return isPaid;
    }

    public void setIsPaid(boolean isPaid) {
        this.isPaid = isPaid;
    }

    public boolean isIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public boolean isIsRecordsDesc() {
        return isRecordsDesc;
    }

    public void setIsRecordsDesc(boolean isRecordsDesc) {
        this.isRecordsDesc = isRecordsDesc;
    }

    public IOTCover getCover() {
        return cover;
    }

    public void setCover(IOTCover cover) {
        this.cover = cover;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getLastUpdatedTrackId() {
        return lastUpdatedTrackId;
    }

    public void setLastUpdatedTrackId(int lastUpdatedTrackId) {
        this.lastUpdatedTrackId = lastUpdatedTrackId;
    }

    /**
     * No-arg constructor so that Gson can create an instance before it fills the fields from JSON;
     * fields not present in the JSON keep Java defaults.
     */
    public IOTAlbum() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in a fixed order that the Parcel constructor reads back one for one.
        // Adding, removing or reordering a field here needs the same change there, or every later
        // read picks up the wrong bytes.
        dest.writeLong(this.id);
        dest.writeString(this.kind);
        dest.writeString(this.title);
        dest.writeString(this.intro);
        dest.writeString(this.shortIntro);
        // Each boolean is written as one byte, 1 for true and 0 for false, and is read back as
        // true for any non-zero byte.
        dest.writeByte(this.tracksNaturalOrdered ? (byte) 1 : (byte) 0);
        dest.writeInt(this.categoryId);
        dest.writeString(this.tags);
        dest.writeLong(this.updatedAt);
        dest.writeLong(this.createdAt);
        dest.writeLong(this.playCount);
        dest.writeLong(this.favoriteCount);
        dest.writeLong(this.shareCount);
        dest.writeLong(this.includeTrackCount);
        dest.writeInt(this.isFinished);
        dest.writeByte(this.canDownload ? (byte) 1 : (byte) 0);
        dest.writeLong(this.subscribeCount);
        dest.writeByte(this.isPaid ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSubscribe ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRecordsDesc ? (byte) 1 : (byte) 0);
        // writeParcelable records the cover's class name, so readParcelable can find IOTCover's
        // CREATOR when reading it back.
        dest.writeParcelable(this.cover, flags);
        dest.writeString(this.description);
        dest.writeInt(this.uid);
        dest.writeInt(this.lastUpdatedTrackId);
        dest.writeInt(this.listItemsRelationship);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; CREATOR uses it to rebuild
     * an album.
     */
    protected IOTAlbum(Parcel in) {
        this.id = in.readLong();
        this.kind = in.readString();
        this.title = in.readString();
        this.intro = in.readString();
        this.shortIntro = in.readString();
        this.tracksNaturalOrdered = in.readByte() != 0;
        this.categoryId = in.readInt();
        this.tags = in.readString();
        this.updatedAt = in.readLong();
        this.createdAt = in.readLong();
        this.playCount = in.readLong();
        this.favoriteCount = in.readLong();
        this.shareCount = in.readLong();
        this.includeTrackCount = in.readLong();
        this.isFinished = in.readInt();
        this.canDownload = in.readByte() != 0;
        this.subscribeCount = in.readLong();
        this.isPaid = in.readByte() != 0;
        this.isSubscribe = in.readByte() != 0;
        this.isRecordsDesc = in.readByte() != 0;
        // Passes IOTCover's class loader so the nested Parcelable class can be resolved.
        this.cover = in.readParcelable(IOTCover.class.getClassLoader());
        this.description = in.readString();
        this.uid = in.readInt();
        this.lastUpdatedTrackId = in.readInt();
        this.listItemsRelationship = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild IOTAlbum objects, and arrays of them,
     * from a Parcel.
     */
    public static final Parcelable.Creator<IOTAlbum> CREATOR = new Parcelable.Creator<IOTAlbum>() {
        @Override
        public IOTAlbum createFromParcel(Parcel source) {
            return new IOTAlbum(source);
        }

        @Override
        public IOTAlbum[] newArray(int size) {
            // Returns an array of nulls of the given size for the framework to fill.
            return new IOTAlbum[size];
        }
    };
}
