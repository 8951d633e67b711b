/*
 * Full media item as Gson decodes it from a JSON response, with nested image, play info, announcer
 * and album objects. Its main job is asTrack, which copies a chosen subset of these fields into
 * the SDK's Track model and descends into each nested object only when it is non-null. Fields
 * absent from the JSON keep Java defaults (0, false, null), and asTrack passes those defaults on.
 * The other methods are plain accessors, and some boolean fields have two pairs of accessors
 * reading the same field.
 */
package com.ximalaya.ting.android.opensdk.model;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTImage;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTResources;
import com.ximalaya.ting.android.opensdk.model.track.Track;

/**
 * IOT media data item.
 */

public class IOTTrackFull {

    /**
     * id of media.
     */
    @SerializedName("id")
    private int id;
    /**
     * type of media.
     */
    @SerializedName("kind")
    private String kind;
    /**
     * Title of media.
     */
    @SerializedName("title")
    private String title;
    /**
     * Create time of media.
     */
    @SerializedName("created_at")
    private long createdAt;
    /**
     * Last update time of media.
     */
    @SerializedName("updated_at")
    private long updatedAt;
    /**
     * Order number.
     */
    @SerializedName("order_num")
    private int orderNum;
    /**
     * Duration of media.
     */
    @SerializedName("duration")
    private int duration;
    /**
     * Play count of media.
     */
    @SerializedName("play_count")
    private int playCount;
    /**
     * Favorite count of media.
     */
    @SerializedName("favorite_count")
    private int favoriteCount;
    /**
     * Comment count of media.
     */
    @SerializedName("comment_count")
    private int commentCount;
    /**
     * Source type of media.
     */
    @SerializedName("source")
    private int source;
    /**
     * Download permission.
     */
    @SerializedName("can_download")
    private boolean canDownload;
    /**
     * User ID.
     */
    @SerializedName("uid")
    private int uid;
    /**
     * ID of album.
     */
    @SerializedName("album_id")
    private int albumId;
    /**
     * True if followed, otherwise false.
     */
    @SerializedName("is_favourite")
    private boolean isFavourite;
    /**
     * True if paid, otherwise false.
     */
    @SerializedName("is_paid")
    private boolean isPaid;
    /**
     * True if authorized, otherwise false.
     */
    @SerializedName("is_authorized")
    private boolean isAuthorized;
    /**
     * True if free, otherwise false.
     */
    @SerializedName("is_free")
    private boolean isFree;
    /**
     * Seconds already played.
     */
    @SerializedName("played_secs")
    private double playedSecs;

    /**
     * Tags of media.
     */
    @SerializedName("tags")
    private String tags;
    /**
     * Intro of media.
     */
    @SerializedName("intro")
    private String intro;
    /**
     * Cover of media.
     */
    @SerializedName("image")
    private IOTImage image;
    /**
     * Play info of media.
     */
    @SerializedName("play_info")
    private IOTPlayInfo playInfo;
    /**
     * Announcer info of media.
     */
    @SerializedName("announcer")
    private IOTAnnouncer announcer;
    /**
     * To which album the media belongs.
     */
    @SerializedName("album")
    private IOTSubordinatedAlbum album;

    /**
     * Transform IOT media item to Track.
     * @return Track object.
     */
    public Track asTrack() {
        // Builds a new Track on each call; this object is left unchanged.
        Track that = new Track();
        that.setDataId(this.getId());
        // A null kind stays null instead of throwing; any other value is lowercased with the
        // default locale, so "Track" becomes "track".
        that.setKind(this.getKind() == null ? this.getKind() : this.getKind().toLowerCase());
        that.setTrackTitle(this.getTitle());
        that.setTrackTags(this.getTags());
        that.setTrackIntro(this.getIntro());
        // Only one image url exists here, so the same url fills the small, large and middle cover
        // fields; with no image, those three stay unset.
        IOTImage image = this.getImage();
        if (image != null) {
            that.setCoverUrlSmall(image.getUrl());
            that.setCoverUrlLarge(image.getUrl());
            that.setCoverUrlMiddle(image.getUrl());
        }
        IOTAnnouncer announcer = this.getAnnouncer();
        if (announcer != null) {
            // Conversion to the Track's announcer type is delegated to IOTAnnouncer.asAnouncer and
            // is skipped when the JSON had no announcer.
            that.setAnnouncer(announcer.asAnouncer());
        }
        // Duration and the counts are copied as plain ints with no check; a value missing from the
        // JSON arrives as 0.
        that.setDuration(this.getDuration());
        that.setPlayCount(this.getPlayCount());
        that.setFavoriteCount(this.getFavoriteCount());
        that.setCommentCount(this.getCommentCount());
        // Of the nine formats in IOTPlayInfo, only play_32, play_64, the two m4a entries and
        // download_url are copied. Each is copied only if present, so a response missing play_64
        // leaves the Track's 64 url and size unset while the others still fill.
        IOTPlayInfo playInfo = this.getPlayInfo();
        if (playInfo != null) {
            IOTResources play_32 = playInfo.getPlay32();
            if (play_32 != null) {
                that.setPlayUrl32(play_32.getUrl());
                // Sizes go over unchanged for the plain and download entries, but the m4a setters
                // are given String.valueOf of the size, so a size of 1024 becomes "1024".
                that.setPlaySize32(play_32.getSize());
            }
            IOTResources play_64 = playInfo.getPlay64();
            if (play_64 != null) {
                that.setPlayUrl64(play_64.getUrl());
                that.setPlaySize64(play_64.getSize());
            }
            IOTResources play_24_m4a = playInfo.getPlay24M4a();
            if (play_24_m4a != null) {
                that.setPlayUrl24M4a(play_24_m4a.getUrl());
                that.setPlaySize24M4a(String.valueOf(play_24_m4a.getSize()));
            }
            IOTResources play_64_m4a = playInfo.getPlay64M4a();
            if (play_64_m4a != null) {
                that.setPlayUrl64M4a(play_64_m4a.getUrl());
                that.setPlaySize64m4a(String.valueOf(play_64_m4a.getSize()));
            }
            IOTResources download_url = playInfo.getDownloadUrl();
            if (download_url != null) {
                that.setDownloadUrl(download_url.getUrl());
                that.setDownloadSize(download_url.getSize());
            }
        }

        // orderNum and source are passed through unchanged.
        that.setOrderNum(this.getOrderNum());
        that.setSource(this.getSource());
        // Album conversion is delegated to IOTSubordinatedAlbum.asAlbum and is skipped when null;
        // albumId is not copied, so the Track gets its album only through this object.
        IOTSubordinatedAlbum album = this.getAlbum();
        if (album != null) {
            that.setAlbum(album.asAlbum());
        }
        // Only updatedAt is copied; createdAt, playedSecs and the favourite flag stay on this
        // object.
        that.setUpdatedAt(this.getUpdatedAt());

        // These read the same isPaid, isFree and isAuthorized fields as isIsPaid, isIsFree and
        // isIsAuthorized.
        that.setPaid(this.isPaid());
        that.setFree(this.isFree());
        that.setAuthorized(this.isAuthorized());
        that.setUid(this.getUid());
        // canDownload defaults to false when the JSON omits can_download, so the Track receives
        // false in that case.
        that.setCanDownload(this.isCanDownload());
        return that;
    }

    /**
     * asTrack hands this int to Track.setDataId.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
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
     * createdAt and updatedAt are longs filled straight from JSON; this class does no unit
     * conversion.
     */
    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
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

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public boolean isCanDownload() {
        return canDownload;
    }

    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    /**
     * isIsFavourite/setIsFavourite and isFavourite/setFavourite further down read and write the
     * same field, so either pair can be used.
     */
    public boolean isIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    /**
     * The same duplication applies here: isIsPaid and isPaid share one field, and so do the free
     * and authorized pairs.
     */
    public boolean isIsPaid() {
        return isPaid;
    }

    public void setIsPaid(boolean isPaid) {
        this.isPaid = isPaid;
    }

    public boolean isIsAuthorized() {
        return isAuthorized;
    }

    public void setIsAuthorized(boolean isAuthorized) {
        this.isAuthorized = isAuthorized;
    }

    public boolean isIsFree() {
        return isFree;
    }

    public void setIsFree(boolean isFree) {
        this.isFree = isFree;
    }

    /**
     * Kept as a double, so fractional seconds from the JSON survive.
     */
    public double getPlayedSecs() {
        return playedSecs;
    }

    public void setPlayedSecs(double playedSecs) {
        this.playedSecs = playedSecs;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public IOTImage getImage() {
        return image;
    }

    public void setImage(IOTImage image) {
        this.image = image;
    }

    /**
     * Null when the response had no play_info; asTrack checks for this before reading any format.
     */
    public IOTPlayInfo getPlayInfo() {
        return playInfo;
    }

    public void setPlayInfo(IOTPlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public IOTAnnouncer getAnnouncer() {
        return announcer;
    }

    public void setAnnouncer(IOTAnnouncer announcer) {
        this.announcer = announcer;
    }

    public IOTSubordinatedAlbum getAlbum() {
        return album;
    }

    public void setAlbum(IOTSubordinatedAlbum album) {
        this.album = album;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public boolean isAuthorized() {
        return isAuthorized;
    }

    public void setAuthorized(boolean authorized) {
        isAuthorized = authorized;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }
}
