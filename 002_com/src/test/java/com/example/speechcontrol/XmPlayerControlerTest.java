/*
 * Exercises XmPlayerControler under Robolectric against a live ControlerService bound through
 * DemoStart.bindHost. Each test starts on page 0 with Song A, Song B and Talk C set on the control
 * service. Replies, play-pause pushes and page pushes go into the shared got list in arrival
 * order. Errors from IDataCallback carry a numeric code. Replies and pushes arrive on the main
 * looper after idle(), while getCurrentPage and the 15 second steps answer at once.
 */
package com.example.speechcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ServiceConnection;
import android.os.Looper;

import com.ximalaya.speechcontrol.mediacontrol.IDataCallback;
import com.ximalaya.speechcontrol.mediacontrol.XmPlayerControler;
import com.ximalaya.ting.android.car.carbusiness.service.ControlerService;
import com.ximalaya.ting.android.opensdk.model.IOTRadio;
import com.ximalaya.ting.android.opensdk.model.PlayMode;
import com.ximalaya.ting.android.opensdk.model.PostResponse;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XmPlayerControlerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ControlerService control;
    private ActivityController<MainActivity> activity;
    private XmPlayerControler controler;
    private final List<String> got = new ArrayList<>();

    /** Records replies as "ok:value" or "err:code:message"; a PostResponse as its ret and msg. */
    private final IDataCallback<Object> recorder = new IDataCallback<Object>() {
        @Override
        public void success(Object o) {
            // A PostResponse is recorded as its ret and msg, and any other reply by its string
            // form.
            got.add("ok:" + (o instanceof PostResponse ? ((PostResponse) o).getRet() + " " + ((PostResponse) o).getMsg() : o));
        }

        @Override
        public void error(int code, String message) {
            got.add("err:" + code + ":" + message);
        }
    };

    @SuppressWarnings("unchecked")
    private <T> IDataCallback<T> recorder() {
        return (IDataCallback<T>) (IDataCallback<?>) recorder;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void startApp() {
        control = Robolectric.setupService(ControlerService.class);
        DemoStart.bindHost(Robolectric.setupService(XmPlayerService.class), control);
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        controler = XmPlayerControler.getInstance();
        control.setPlayList(Arrays.asList("Song A", "Song B", "Talk C"), 40000);
        // Play-pause pushes record their state and page pushes their page number, in the same list
        // as replies.
        controler.setPlayPauseListener(state -> got.add("playPause:" + state));
        controler.setFragmentRefreshListener(page -> got.add("page:" + page));
    }

    @After
    public void stopApp() {
        activity.destroy();
    }

    @Test
    public void stepsOf15Seconds() {
        // Stepping needs a current track, so forward15s fails before playNext. From the start of
        // Song A, reverse is refused, three forward steps succeed and the fourth is refused, after
        // which one reverse step is accepted.
        assertFalse(controler.forward15s());
        controler.playNext(recorder());
        idle();
        assertFalse(controler.reverse15s());
        assertTrue(controler.forward15s());
        assertTrue(controler.forward15s());
        assertTrue(controler.forward15s());
        assertFalse(controler.forward15s());
        assertTrue(controler.reverse15s());
    }

    @Test
    public void pagesPushRefreshEvents() {
        // showPlayFragment changes the page at once and pushes "page:1". Of the two goBack calls
        // only the first pushes, since going back from page 0 leaves it unchanged.
        assertEquals(0, controler.getCurrentPage());
        controler.showPlayFragment();
        assertEquals(1, controler.getCurrentPage());
        controler.goBack();
        controler.goBack();
        idle();
        assertEquals(0, controler.getCurrentPage());
        assertEquals(Arrays.asList("page:1", "page:0"), got);
    }

    @Test
    public void playNextPreviousAndModePushPlayState() {
        // With no current track, previous fails with 404. playNext plays Song A and pushes play
        // state 1. In list loop, previous from A wraps to Talk C.
        controler.playPrevious(recorder());
        idle();
        controler.playNext(recorder());
        idle();
        controler.setPlayMode(PlayMode.PLAY_MODEL_LIST_LOOP);
        controler.playPrevious(recorder());
        idle();
        assertEquals(Arrays.asList("err:404:no previous track", "ok:Song A", "playPause:1", "ok:Talk C", "playPause:1"), got);
    }

    @Test
    public void keywordSearchAndRecommendations() {
        // setPlayKeyword takes the raw recorder: "Talk" matches Talk C and starts it, while the
        // empty keyword fails 404 with the keyword echoed after "keyword ". getNLUSearch replies
        // ret 2 with the matching titles, and an empty keyword gives 400.
        controler.setPlayKeyword("Talk", 1, recorder);
        idle();
        controler.setPlayKeyword("", 1, recorder);
        idle();
        controler.getNLUSearch("Song", recorder());
        idle();
        controler.getNLUSearch("", recorder());
        idle();
        controler.setPlayListId(7);
        controler.setDeviceId("car-1");
        // The reply is JSON carrying the play list id and device id set above and two titles for
        // the argument 2.
        controler.getRecommendTrackList(2, recorder());
        idle();
        assertEquals(Arrays.asList("ok:Talk C", "playPause:1", "err:404:no track for keyword ", "ok:2 Song A,Song B",
                "err:400:empty keyword", "ok:{\"play_list_id\":7,\"device_id\":\"car-1\",\"tracks\":[\"Song A\",\"Song B\"]}"), got);
    }

    @Test
    public void radiosByLocation() {
        // The coordinates and frequency come back as radio name "FM 97.4" with description
        // "31.2,121.5".
        controler.getRadioListByLocation(31.2, 121.5, 97.4f, new IDataCallback<IOTRadio>() {
            public void success(IOTRadio radios) {
                got.add(radios.getRadios().get(0).getRadioName() + " " + radios.getRadios().get(0).getRadioDesc());
            }
            public void error(int code, String message) { got.add("err"); }
        });
        idle();
        assertEquals(Arrays.asList("FM 97.4 31.2,121.5"), got);
    }

    @Test
    public void collectFollowsAccount() {
        controler.playNext(recorder());
        idle();
        got.clear();
        // Collecting needs a login, so before setPeteoInfo it fails with 401. setPeteoInfo
        // supplies uid u1. After setPeteoUserInfo the user is Ann and a second collect reports
        // unchanged. Logout brings back 401, and a token alone allows uncollect with the user
        // shown as null.
        controler.collectOrUncollect(true, recorder());
        idle();
        controler.setPeteoInfo("p1", "tok", "u1", "refresh", false, 0, "", "", 0);
        controler.collectOrUncollect(true, recorder());
        idle();
        controler.setPeteoUserInfo("Ann", "a.png", "123");
        controler.collectOrUncollect(true, recorder());
        idle();
        controler.setPeteoLogout();
        controler.collectOrUncollect(false, recorder());
        idle();
        controler.setPeteoToken("tok2");
        controler.collectOrUncollect(false, recorder());
        idle();
        assertEquals(Arrays.asList("err:401:not logged in", "ok:0 collected Song A for u1", "ok:0 unchanged Song A for Ann",
                "err:401:not logged in", "ok:0 uncollected Song A for null"), got);
    }

    @Test
    public void throwingSuccessBecomesJsonError() {
        // An exception thrown from success reaches the same callback's error as code -2 with the
        // "Json format error" message.
        controler.playNext(new IDataCallback<String>() {
            public void success(String title) { throw new IllegalStateException(title); }
            public void error(int code, String message) { got.add("err:" + code + ":" + message); }
        });
        idle();
        assertEquals("err:-2:Json格式出错", got.get(0));
    }

    @Test
    public void disconnectedRebindsAndStoppedServiceFailsPending() {
        // Connection 1 is the XmPlayerControler bind, as MainActivity initialises it second.
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(1);
        // Disconnecting sets the page to -1 and rebinds at once, adding one bound connection
        // before idle; the page returns to 0 once the new connection is delivered.
        connection.onServiceDisconnected(DemoStart.CONTROL);
        int binds = shadowOf(app).getBoundServiceConnections().size();
        assertEquals(-1, controler.getCurrentPage());
        assertEquals(binds + 1, shadowOf(app).getBoundServiceConnections().size());
        idle();
        assertEquals(0, controler.getCurrentPage());

        control.setPlayList(Arrays.asList(), 0);
        for (int i = 0; i < 50; i++) {
            controler.playNext(recorder());
        }
        // Nothing is delivered until the main looper runs; after idle, exactly fifty replies carry
        // -1 "control service stopped".
        control.onDestroy();
        assertTrue(got.isEmpty());
        idle();
        assertEquals(50, Collections.frequency(got, "err:-1:control service stopped"));
        control.onDestroy();
        idle();
        assertEquals(100, got.size());

        // Destroying the activity unbinds this connection and replaces the singleton, leaving the
        // old instance at page -1. A new activity is set up so that stopApp has one to destroy.
        activity.destroy();
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));
        assertNotSame(controler, XmPlayerControler.getInstance());
        assertEquals(-1, controler.getCurrentPage());
        activity = Robolectric.buildActivity(MainActivity.class).setup();
    }
}
