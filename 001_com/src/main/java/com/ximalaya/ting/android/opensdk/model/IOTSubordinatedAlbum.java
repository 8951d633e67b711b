package com.ximalaya.ting.android.opensdk.model;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTImage;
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
     * Transform to the SubordinatedAlbum that Track holds; each cover size is copied on its own.
     */
    public SubordinatedAlbum asAlbum() {
        SubordinatedAlbum album = new SubordinatedAlbum();
        album.setAlbumId(id);
        album.setAlbumTitle(title);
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
}
