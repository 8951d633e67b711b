package com.ximalaya.ting.android.opensdk.model;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.announcer.Announcer;

/**
 * Announcer of IOT media.
 */
public class IOTAnnouncer {
    @SerializedName("id")
    private long id;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("avatar_url")
    private String avatarUrl;

    /**
     * Transform the IOT announcer to the Announcer that Track holds.
     */
    public Announcer asAnouncer() {
        Announcer announcer = new Announcer();
        announcer.setAnnouncerId(id);
        announcer.setNickname(nickname);
        announcer.setAvatarUrl(avatarUrl);
        return announcer;
    }
}
