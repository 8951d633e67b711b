/*
 * Describes a live radio station: id, name, description, schedule id, four stream URLs, play
 * count, two cover URLs and an update time. It has only getters and setters and implements no
 * Parcelable, so it cannot be written to a Parcel directly. Track has the fields scheduleId and
 * radioRate24AacUrl through radioRate64TsUrl, named like the ones here.
 */
package com.ximalaya.ting.android.opensdk.model.live.radio;

/**
 * A live radio station; MediaControler.radioToTrack turns it into a Track of kind "radio".
 */
public class Radio {
    private long dataId;
    private String radioName;
    private String radioDesc;
    /**
     * Spelled scheduleID here but scheduleId in Track, so code that copies between the two must
     * map the names by hand.
     */
    private long scheduleID;
    /**
     * Four separate stream URLs, one for each rate and format in the names. Each is set on its own
     * and may be null while the others are set.
     */
    private String rate24AacUrl;
    private String rate24TsUrl;
    private String rate64AacUrl;
    private String rate64TsUrl;
    private long radioPlayCount;
    private String coverUrlLarge;
    private String coverUrlSmall;
    /**
     * Spelled updateAt here, not updatedAt as in Album and Track; code or keys that go by name
     * must use this spelling.
     */
    private long updateAt;

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public String getRadioName() {
        return radioName;
    }

    public void setRadioName(String radioName) {
        this.radioName = radioName;
    }

    public String getRadioDesc() {
        return radioDesc;
    }

    public void setRadioDesc(String radioDesc) {
        this.radioDesc = radioDesc;
    }

    public long getScheduleID() {
        return scheduleID;
    }

    public void setScheduleID(long scheduleID) {
        this.scheduleID = scheduleID;
    }

    public String getRate24AacUrl() {
        return rate24AacUrl;
    }

    public void setRate24AacUrl(String rate24AacUrl) {
        this.rate24AacUrl = rate24AacUrl;
    }

    public String getRate24TsUrl() {
        return rate24TsUrl;
    }

    public void setRate24TsUrl(String rate24TsUrl) {
        this.rate24TsUrl = rate24TsUrl;
    }

    public String getRate64AacUrl() {
        return rate64AacUrl;
    }

    public void setRate64AacUrl(String rate64AacUrl) {
        this.rate64AacUrl = rate64AacUrl;
    }

    public String getRate64TsUrl() {
        return rate64TsUrl;
    }

    public void setRate64TsUrl(String rate64TsUrl) {
        this.rate64TsUrl = rate64TsUrl;
    }

    public long getRadioPlayCount() {
        return radioPlayCount;
    }

    public void setRadioPlayCount(long radioPlayCount) {
        this.radioPlayCount = radioPlayCount;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public void setCoverUrlLarge(String coverUrlLarge) {
        this.coverUrlLarge = coverUrlLarge;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public void setCoverUrlSmall(String coverUrlSmall) {
        this.coverUrlSmall = coverUrlSmall;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }
}
