package com.ximalaya.ting.android.opensdk.httputil.util.freeflow;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

/**
 * Lets other processes read the free-flow settings that the main process keeps in
 * SharedPreferencesUtil. A query names the value as selectionArgs {type, name}, type being
 * "string" or "int", and gets one row with the column cursor_value; an int that is not saved gives
 * no row.
 */
public class FreeFlowReadSPContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.ximalaya.ting.android.opensdk.freeflow";
    public static final Uri freeFlowUri = Uri.parse("content://" + AUTHORITY + "/sp");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (selectionArgs == null || selectionArgs.length < 2) {
            return null;
        }
        SharedPreferencesUtil preferences = SharedPreferencesUtil.getInstance(getContext());
        MatrixCursor cursor = new MatrixCursor(new String[]{"cursor_value"});
        if ("int".equals(selectionArgs[0]) && preferences.contains(selectionArgs[1])) {
            cursor.addRow(new Object[]{preferences.getInt(selectionArgs[1], 0)});
        } else if ("string".equals(selectionArgs[0])) {
            cursor.addRow(new Object[]{preferences.getString(selectionArgs[1])});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
