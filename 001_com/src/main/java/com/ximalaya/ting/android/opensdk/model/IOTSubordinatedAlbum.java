package com.ximalaya.ting.android.opensdk.model;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTAlbum;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTCover;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;

/**
 * The album that IOT media belongs to.
 */
public class IOTSubordinatedAlbum {
    @SerializedName("id")
    private long id;
    @SerializedName("title")
    private String title;
    @SerializedName("cover")
    private IOTCover cover;

    /**
     * Transform to the SubordinatedAlbum that Track holds, as IOTAlbum.asSubordinatedAlbum does.
     */
    public SubordinatedAlbum asAlbum() {
        IOTAlbum album = new IOTAlbum();
        album.setId(id);
        album.setTitle(title);
        album.setCover(cover);
        return album.asSubordinatedAlbum();
    }
}
