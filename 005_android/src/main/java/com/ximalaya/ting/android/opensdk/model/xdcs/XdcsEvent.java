package com.ximalaya.ting.android.opensdk.model.xdcs;

import java.util.Map;

/**
 * One statistics event: its type, its time in epoch milliseconds and its properties.
 */
public class XdcsEvent {
    public Map<String, String> props;
    private long ts;
    private String type;

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "XdcsEvent{type=" + type + ", ts=" + ts + ", props=" + props + "}";
    }
}
