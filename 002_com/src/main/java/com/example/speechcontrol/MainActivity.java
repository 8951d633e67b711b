/*
 * Shows activity_main, and in onCreate initialises the singleton SpeechControler and
 * XmPlayerControler with this activity, each given a callback that logs bind success or failure.
 * onDestroy tears both down before the activity's own teardown.
 */
package com.example.speechcontrol;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ximalaya.speechcontrol.SpeechControler;
import com.ximalaya.speechcontrol.mediacontrol.IServiceBindStatusCallBack;
import com.ximalaya.speechcontrol.mediacontrol.XmPlayerControler;

/**
 * The demo's start: shows activity_main and connects both controllers to the player app.
 */
public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";
    private SpeechControler mSpeechControler;
    private XmPlayerControler mPlayerControler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mSpeechControler = SpeechControler.getInstance();
        mSpeechControler.init(this, new BindLog("SpeechControler"));
        mPlayerControler = XmPlayerControler.getInstance();
        mPlayerControler.init(this, new BindLog("XmPlayerControler"));
    }

    @Override
    protected void onDestroy() {
        // Both controllers were given this activity in init, so they are released before
        // super.onDestroy.
        mSpeechControler.destroy();
        mPlayerControler.onDestroy();
        super.onDestroy();
    }

    /**
     * Logs under the activity's TAG: success as "name connected" at info level, failure as "name
     * disconnected" at warning level; the tests read these messages back.
     */
    private static class BindLog implements IServiceBindStatusCallBack {
        private final String name;

        BindLog(String name) {
            this.name = name;
        }

        @Override
        public void success() {
            Log.i(TAG, name + " connected");
        }

        @Override
        public void failed() {
            Log.w(TAG, name + " disconnected");
        }
    }
}
