package com.ximalaya.ting.android.opensdk.model.xdcs;

import java.util.ArrayList;
import java.util.List;

/**
 * The events that one post to IXdcsPost carries.
 */
public class XdcsRecord {
    public List<XdcsEvent> events;

    /**
     * Copies the list, so later changes to the caller's list don't reach a posted record.
     */
    public static XdcsRecord createXdcsRecord(List<XdcsEvent> events) {
        XdcsRecord record = new XdcsRecord();
        record.events = new ArrayList<>(events);
        return record;
    }
}
