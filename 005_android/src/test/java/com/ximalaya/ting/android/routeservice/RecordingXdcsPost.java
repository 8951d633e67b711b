/*
 * Records each call the router makes on the registered IXdcsPost into two shared static lists, so
 * a test can check which methods ran and with which records. register empties both lists, resets
 * the router with exitApp, initialises it again with the context and then registers this class for
 * IXdcsPost. Because the lists are static, every instance writes into the same two lists.
 */
package com.ximalaya.ting.android.routeservice;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsRecord;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;

import java.util.ArrayList;
import java.util.List;

/**
 * The tests' own IXdcsPost, as a caller of the framework registers one: it records each post.
 */
public class RecordingXdcsPost implements IXdcsPost {
    /**
     * One text entry per call, in call order; an error call holds its page and buried point after
     * the word error, so page home and point click give "error home click".
     */
    public static final List<String> calls = new ArrayList<>();
    public static final List<XdcsRecord> records = new ArrayList<>();

    private RecordingXdcsPost() {
    }

    /**
     * Run this before each test so that entries from an earlier test are not left in the lists.
     */
    public static void register(Context context) {
        calls.clear();
        records.clear();
        RouterServiceManager.getInstance().exitApp();
        RouterServiceManager.getInstance().init(context);
        RouterServiceManager.getInstance().registerService(IXdcsPost.class, RecordingXdcsPost.class);
    }

    @Override
    public void init(Context context) {
        calls.add("init");
    }

    @Override
    public void statErrorToXDCS(String page, String buriedPoint) {
        calls.add("error " + page + " " + buriedPoint);
    }

    @Override
    public void postError(XdcsRecord xdcsRecord) {
        calls.add("postError");
        records.add(xdcsRecord);
    }

    @Override
    public void postTraffic(XdcsRecord xdcsRecord) {
        calls.add("postTraffic");
        records.add(xdcsRecord);
    }

    /**
     * postIting and postOfflineData record nothing, so they never appear in calls or records.
     */
    @Override
    public void postIting(XdcsRecord xdcsRecord) {
    }

    @Override
    public void postOfflineData(XdcsRecord host) {
    }

    @Override
    public boolean getItemSettingValue() {
        return false;
    }
}
