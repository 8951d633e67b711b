/*
 * Exercises SpeechControler end to end under Robolectric against a live XmPlayerService bound
 * through DemoStart.bindHost, with MainActivity doing the init. Each test starts from three tracks
 * of kinds track, paid_track and live, lasting 100, 200 and 300 seconds, with no current index.
 * Data replies go through IMainDataCallback into the shared got list, so assertions compare
 * replies in order. Listener events and replies are posted to the main looper and only arrive
 * after idle().
 */
package com.example.speechcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Looper;

import com.ximalaya.speechcontrol.Constants;
import com.ximalaya.speechcontrol.IMainDataCallback;
import com.ximalaya.speechcontrol.SpeechControler;
import com.ximalaya.ting.android.car.carbusiness.service.ControlerService;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.PostResponse;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmMainDataSupportDataCallback;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpeechControlerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private XmPlayerService player;
    private ActivityController<MainActivity> activity;
    private SpeechControler speech;
    private final List<String> got = new ArrayList<>();

    /** Records replies as "ok:value" or "err:message". */
    private final IMainDataCallback<Object> recorder = new IMainDataCallback<Object>() {
        @Override
        public void successCallBack(Object o) {
            // A PostResponse is recorded by its msg and any other value by its string form, so one
            // recorder serves every reply type.
            got.add("ok:" + (o instanceof PostResponse ? ((PostResponse) o).getMsg() : o));
        }

        @Override
        public void errCallBack(String errMsg) {
            got.add("err:" + errMsg);
        }
    };

    @SuppressWarnings("unchecked")
    private <T> IMainDataCallback<T> recorder() {
        // Casting through the wildcard lets the single Object recorder be passed where any
        // IMainDataCallback<T> is expected.
        return (IMainDataCallback<T>) (IMainDataCallback<?>) recorder;
    }

    /**
     * Seconds are stored as given, and the tests read durations back in milliseconds, so 200
     * becomes 200000.
     */
    private static Track track(String kind, String title, int seconds) {
        Track track = new Track();
        track.setKind(kind);
        track.setTrackTitle(title);
        track.setDuration(seconds);
        return track;
    }

    /**
     * Drains the main looper, delivering every event and reply posted since the last call.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void startApp() throws Exception {
        player = Robolectric.setupService(XmPlayerService.class);
        DemoStart.bindHost(player, Robolectric.setupService(ControlerService.class));
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        speech = SpeechControler.getInstance();
        // With index -1 no track is selected, so each test starts at getCurrIndex -1 in
        // STATE_IDLE.
        player.setPlayList(Arrays.asList(track("track", "A", 100), track("paid_track", "B", 200), track("live", "C", 300)), -1, false);
    }

    @After
    public void stopApp() {
        // MainActivity's onDestroy releases the controllers, so the next test's setup gets fresh
        // singletons.
        activity.destroy();
    }

    @Test
    public void connectsDisconnectsRebindsAndDestroys() {
        assertTrue(speech.checkConnectionStatus());
        // Log 0 is the speech bind's success; after the disconnect below, log 2 is its failure.
        assertEquals("SpeechControler connected", ShadowLog.getLogsForTag("MainActivity").get(0).msg);
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);

        // After the service drops, the queries give their disconnected values: not playing, index
        // -1, status -1 and no track.
        connection.onServiceDisconnected(DemoStart.PLAYER);
        idle();
        assertEquals("SpeechControler disconnected", ShadowLog.getLogsForTag("MainActivity").get(2).msg);
        int binds = shadowOf(app).getBoundServiceConnections().size();
        assertFalse(speech.isPlaying());
        assertEquals(-1, speech.getCurrIndex());
        assertEquals(-1, speech.getPlayerStatus());
        assertNull(speech.getCurrentTrack());
        // A call while disconnected fails at once with the "service not connected, reconnecting"
        // message and starts a new bind, as the larger count of bound connections shows.
        speech.setRadio("News", recorder());
        assertEquals(Arrays.asList("err:服务未连接，正在重新连接中"), got);
        assertTrue(shadowOf(app).getBoundServiceConnections().size() > binds);
        idle();
        // After idle the new connection is live and play works again.
        assertTrue(speech.play(0));

        // Destroying the activity unbinds the first connection and replaces the singleton, and the
        // old instance reports not playing. A new activity is set up so that stopApp has one to
        // destroy.
        activity.destroy();
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));
        assertNotSame(speech, SpeechControler.getInstance());
        assertFalse(speech.isPlaying());
        activity = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void playbackCommands() {
        assertTrue(speech.play(1));
        assertTrue(speech.isPlaying());
        speech.pause();
        assertFalse(speech.isPlaying());
        speech.play();
        assertTrue(speech.isPlaying());
        assertTrue(speech.playNext());
        assertEquals(2, speech.getCurrIndex());
        // At the last index in the default mode there is no next track. In PLAY_MODEL_LIST_LOOP,
        // next from 2 wraps to 0 and previous from 0 wraps to 2.
        assertFalse(speech.playNext());
        speech.setPlayMode("PLAY_MODEL_LIST_LOOP");
        assertTrue(speech.playNext());
        assertEquals(0, speech.getCurrIndex());
        assertTrue(speech.playPre());
        assertEquals(2, speech.getCurrIndex());
        // seekTo takes a percent of the duration: 50 percent of track C's 300000 ms gives 150000.
        assertTrue(speech.seekTo(50));
        assertEquals(150000, speech.getCurPosition());
        // Index 3 lies past the three-track list, so play fails.
        assertFalse(speech.play(3));
    }

    @Test
    public void stateQueriesAndTrackKinds() throws Exception {
        assertEquals(3, speech.getPlayListSize());
        assertEquals(-1, speech.getCurrIndex());
        assertEquals(XmPlayerService.STATE_IDLE, speech.getPlayerStatus());
        // With no current track there is no previous, but there is a next.
        assertFalse(speech.hasPre());
        assertTrue(speech.hasNext());
        speech.play(1);
        assertEquals(200000, speech.getDuration());
        assertEquals(XmPlayerService.STATE_STARTED, speech.getPlayerStatus());
        assertTrue(speech.hasPre());
        // isOnlineSource is false for this paid_track, but true for the radio set by setRadio
        // below.
        assertFalse(speech.isOnlineSource());
        assertFalse(speech.isAdsActive());
        assertEquals("B", speech.getCurrentTrack().getTrackTitle());
        speech.play(2);
        // For the live kind getCurrentTrack is null, while track, paid_track, upper-case RADIO and
        // schedule kinds all return the track.
        assertNull(speech.getCurrentTrack());
        speech.play(0);
        assertEquals("A", speech.getCurrentTrack().getTrackTitle());
        for (String kind : new String[]{"RADIO", "schedule"}) {
            // Replacing the list with index 0 makes that single track current at once.
            player.setPlayList(Arrays.asList(track(kind, kind, 1)), 0, true);
            assertEquals(kind, speech.getCurrentTrack().getTrackTitle());
        }
    }

    @Test
    public void playerEventsInOrderOnMainThread() {
        final List<String> events = new ArrayList<>();
        IXmPlayerStatusListener listener = new IXmPlayerStatusListener() {
            private void add(String e) {
                // Fails the test if any event arrives off the main looper.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                events.add(e);
            }
            public void onPlayStart() { add("start"); }
            public void onPlayPause() { add("pause"); }
            public void onPlayStop() { add("stop"); }
            public void onSoundPlayComplete() { add("complete"); }
            public void onSoundPrepared() { add("prepared"); }
            public void onSoundSwitch(PlayableModel last, PlayableModel cur) {
                add("switch " + (last == null ? null : ((Track) last).getTrackTitle()) + ">" + ((Track) cur).getTrackTitle());
            }
            public void onBufferingStart() { add("buffering"); }
            public void onBufferingStop() { add("buffered"); }
            public void onBufferProgress(int percent) { add("buffer " + percent); }
            public void onPlayProgress(int currPos, int duration) { add("progress " + currPos + "/" + duration); }
            public void onError(XmPlayerException exception) { add("error"); }
        };
        speech.addPlayerStatusListener(listener);
        // Adding the same listener twice still gives one event per change, as the expected list
        // has no duplicates.
        speech.addPlayerStatusListener(listener);
        speech.play(0);
        speech.seekTo(10);
        speech.playNext();
        speech.pause();
        // Nothing arrives before idle, because events are posted to the main looper.
        assertTrue(events.isEmpty());
        idle();
        // First a switch from no track to A, then prepared, start, and the seek to 10 percent of
        // 100000 ms as progress 10000/100000. Then the same switch, prepared and start for B from
        // playNext, and finally the pause.
        assertEquals(Arrays.asList("switch null>A", "prepared", "start", "progress 10000/100000",
                "switch A>B", "prepared", "start", "pause"), events);
        // After one removal, the resumed play adds no events, so that one removal undoes both
        // adds.
        speech.removePlayerStatusListener(listener);
        speech.play();
        idle();
        assertEquals(8, events.size());
    }

    @Test
    public void adEventsSayNoAds() {
        final List<String> events = new ArrayList<>();
        speech.addAdsStatusListener(new IXmAdsStatusListener() {
            public void onStartGetAdsInfo() { events.add("get"); }
            public void onGetAdsInfo(AdvertisList ads) { events.add("info"); }
            public void onAdsStartBuffering() { events.add("buffering"); }
            public void onAdsStopBuffering() { events.add("buffered"); }
            public void onStartPlayAds(Advertis ad, int position) { events.add("play"); }
            public void onCompletePlayAds() { events.add("complete"); }
            public void onError(int what, int extra) { events.add("error"); }
        });
        speech.play(0);
        idle();
        // With no ads, a play reports only the fetch start, the info and completion; buffering,
        // play and error do not fire.
        assertEquals(Arrays.asList("get", "info", "complete"), events);
    }

    @Test
    public void audioFocusChangesReachListener() {
        final List<Integer> changes = new ArrayList<>();
        speech.setOnFocusChangeListener(changes::add);
        speech.play(0);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Fires the focus listener that the player registered with AudioManager during play. The
        // change reaches the listener set on SpeechControler without an idle.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(Arrays.asList(AudioManager.AUDIOFOCUS_LOSS), changes);
    }

    @Test
    public void setRadioRepliesAndPlaysIt() {
        // The reply records as "News FM", and the radio becomes the current track of kind radio
        // and counts as an online source; an empty name fails with "no radio name".
        speech.setRadio("News FM", recorder());
        idle();
        assertEquals(Arrays.asList("ok:News FM"), got);
        assertEquals("radio", speech.getCurrentTrack().getKind());
        assertEquals("News FM", speech.getCurrentTrack().getTrackTitle());
        assertTrue(speech.isOnlineSource());
        speech.setRadio("", recorder());
        idle();
        assertEquals("err:no radio name", got.get(1));
    }

    @Test
    public void collectStateAndCollectAlbum() {
        speech.getCollectState(5, recorder());
        idle();
        speech.collectAlbum(5, true, recorder());
        idle();
        speech.getCollectState(5, new IMainDataCallback<Boolean>() {
            public void successCallBack(Boolean collected) { got.add("state:" + collected); }
            public void errCallBack(String errMsg) { got.add("err:" + errMsg); }
        });
        idle();
        speech.collectAlbum(0, true, recorder());
        idle();
        // The first query reports false and collectAlbum 5 replies "collected 5", so a later query
        // typed as Boolean sees true; album id 0 is rejected.
        assertEquals(Arrays.asList("ok:false", "ok:collected 5", "state:true", "err:no album 0"), got);
    }

    @Test
    public void replyOfWrongTypeOrMalformedGivesJsonError() throws Exception {
        // collectAlbum's reply reaches a PostResponse callback as a success, but getCollectState's
        // reply sent to the PostResponse callback behind the raw cast gives the "Json format
        // error" message.
        speech.collectAlbum(6, true, new IMainDataCallback<PostResponse>() {
            public void successCallBack(PostResponse response) { got.add("ok"); }
            public void errCallBack(String errMsg) { got.add("err:" + errMsg); }
        });
        idle();
        speech.getCollectState(6, (IMainDataCallback) new IMainDataCallback<PostResponse>() {
            public void successCallBack(PostResponse response) { got.add("ok"); }
            public void errCallBack(String errMsg) { got.add("err:" + errMsg); }
        });
        idle();
        assertEquals(Arrays.asList("ok", "err:Json格式出错"), got);

        // Registers a callback directly for its key, then answers that key twice with incomplete
        // JSON through the service's private mainDataCallback. Each answer gives its own format
        // error, so the key is still registered after a failed parse.
        long key = speech.getCallBackMap(recorder, Constants.CodeGetAlbum);
        Field service = XmPlayerService.class.getDeclaredField("mainDataCallback");
        service.setAccessible(true);
        IXmMainDataSupportDataCallback reply = (IXmMainDataSupportDataCallback) service.get(player);
        reply.onSuccess("{\"id\":", Constants.CodeGetAlbum, key);
        idle();
        reply.onSuccess("{\"id\":", Constants.CodeGetAlbum, key);
        idle();
        assertEquals(Arrays.asList("ok", "err:Json格式出错", "err:Json格式出错"), got);
    }

    @Test
    public void stoppedServiceFailsEachPendingCallbackOnceOnMainThread() {
        for (int i = 0; i < 50; i++) {
            // Fifty pending callbacks are registered with no request sent.
            speech.getCallBackMap(recorder, Constants.CodeGetAlbum);
        }
        // Stopping the service fails each one with "player service stopped", posted to the main
        // looper so none arrive before idle. A second onDestroy adds none, so each is failed only
        // once.
        player.onDestroy();
        assertTrue(got.isEmpty());
        idle();
        assertEquals(Collections.nCopies(50, "err:player service stopped"), got);
        player.onDestroy();
        idle();
        assertEquals(50, got.size());
    }

    @Test
    public void exitAppAndOpenApp() {
        // exitApp sends the finish broadcast, and openAppAndContinuePlay starts the continue_play
        // URI as a new task with CLEAR_TOP.
        speech.exitApp();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals("com.ximalaya.ting.android.car.finish", broadcasts.get(broadcasts.size() - 1).getAction());
        speech.openAppAndContinuePlay(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("itingwelcom://open?msg_type=continue_play", started.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
    }
}
