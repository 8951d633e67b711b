package com.ximalaya.ting.android.opensdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a post: ret is 0 on success, msg says what was done.
 */
public class PostResponse {
    @SerializedName("ret")
    private int ret;
    @SerializedName("msg")
    private String msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
