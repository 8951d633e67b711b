/*
 * Wraps the list Gson reads from the "radios" key. The list is null, not empty, when the reply
 * lacks that key.
 */
package com.ximalaya.ting.android.opensdk.model;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;

import java.util.List;

/**
 * Radios found for a location.
 */
public class IOTRadio {
    @SerializedName("radios")
    private List<Radio> radios;

    public List<Radio> getRadios() {
        return radios;
    }

    public void setRadios(List<Radio> radios) {
        this.radios = radios;
    }
}
