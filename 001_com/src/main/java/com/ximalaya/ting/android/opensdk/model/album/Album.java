/*
 * Plain holder of album data, set and read through getters and setters with no logic between them.
 * It implements neither Parcelable nor Serializable, unlike Track and SubordinatedAlbum, so it
 * cannot be passed with writeParcelable. Every field starts at 0, false or null until a setter
 * runs.
 */
package com.ximalaya.ting.android.opensdk.model.album;

/**
 * An album, as the player service sends it or as IOTAlbum.asAlbum() builds it.
 */
public class Album {
    private long id;
    private String albumTitle;
    private String albumIntro;
    private String albumTags;
    /**
     * Two timestamps stored as long; the class does not fix their unit or check that updatedAt is
     * not earlier than createdAt.
     */
    private long updatedAt;
    private long createdAt;
    private long playCount;
    private long favoriteCount;
    /**
     * Unlike the other counts, this one is a String, so callers must parse it before any
     * arithmetic. It may be null where the long counts default to 0.
     */
    private String shareCount;
    private long subscribeCount;
    private long includeTrackCount;
    /**
     * An int rather than a boolean like canDownload and isPaid; this class does not limit its
     * values, so callers cannot assume only 0 and 1.
     */
    private int isFinished;
    private boolean canDownload;
    private boolean isPaid;
    /**
     * Three cover URLs at different sizes, each set on its own; any of them may be null while the
     * others are present.
     */
    private String coverUrlSmall;
    private String coverUrlMiddle;
    private String coverUrlLarge;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getAlbumIntro() {
        return albumIntro;
    }

    public void setAlbumIntro(String albumIntro) {
        this.albumIntro = albumIntro;
    }

    public String getAlbumTags() {
        return albumTags;
    }

    public void setAlbumTags(String albumTags) {
        this.albumTags = albumTags;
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

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public long getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(long subscribeCount) {
        this.subscribeCount = subscribeCount;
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

    public boolean isPaid() {
        return isPaid;
    }

    /**
     * The setter is named setIsPaid while the getter is isPaid. Tools that pair accessors by
     * JavaBeans naming see a read-only property "paid" and a separate write-only "isPaid".
     */
    public void setIsPaid(boolean isPaid) {
        this.isPaid = isPaid;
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
}
