package com.ximalaya.ting.android.opensdk.model.history;

/**
 * One play history entry; no caller reads its fields yet.
 */
public class HistoryModel {
}
