/*
 * Robolectric tests of traffic statistics and XDCS reporting. A shadowed TrafficStats feeds byte
 * counts to TrafficStatisticManager and TrafficStatisticModel, and connectivity broadcasts drive
 * NetWorkChangeReceiver. RecordingXdcsPost, registered before each test, keeps every IXdcsPost
 * call name and posted XdcsRecord for the assertions. The remaining tests cover
 * StatToServerForMain batching, SharedModelUtil's error path and OtherSharedPreferencesUtil's file
 * name.
 */
package com.ximalaya.ting.android.opensdk.player.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.xdcs.StatToServerForMain;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsEvent;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsRecord;
import com.ximalaya.ting.android.opensdk.player.receive.NetWorkChangeReceiver;
import com.ximalaya.ting.android.opensdk.util.OtherSharedPreferencesUtil;
import com.ximalaya.ting.android.opensdk.util.SharedModelUtil;
import com.ximalaya.ting.android.routeservice.RecordingXdcsPost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StatisticsTest.ShadowTrafficStats.class)
public class StatisticsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Byte counts of the app's uid, set by the test. */
    @Implements(TrafficStats.class)
    public static class ShadowTrafficStats {
        /**
         * Static counters shared by all tests; one test adds to them and another sets them
         * outright, so the checks rest on differences between readings.
         */
        static long rx;
        static long tx;

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return rx;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return tx;
        }
    }

    @Before
    public void register() {
        // Registers the recording service before each test, so each test's call list starts with
        // "init".
        RecordingXdcsPost.register(app);
    }

    /**
     * Makes a connected network of the given type active, broadcasts CONNECTIVITY_ACTION and idles
     * the main looper, so the receiver has run before this returns.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mobileIntervalsPostedAsTraffic() {
        TrafficStatisticManager manager = TrafficStatisticManager.getInstance();
        manager.init(app);
        network(ConnectivityManager.TYPE_MOBILE);
        assertTrue(NetWorkChangeReceiver.isMobileType);
        // The first mobile interval costs 3800 rx + 1200 tx = 5000 bytes.
        ShadowTrafficStats.rx += 3800;
        ShadowTrafficStats.tx += 1200;
        network(ConnectivityManager.TYPE_WIFI);
        assertFalse(NetWorkChangeReceiver.isMobileType);
        // The 999 bytes received on Wi-Fi fall outside any mobile interval.
        ShadowTrafficStats.rx += 999;
        network(ConnectivityManager.TYPE_MOBILE);
        ShadowTrafficStats.rx += 100;
        network(ConnectivityManager.TYPE_WIFI);
        // The single TRAFFIC post expected below reports 5000, the first interval alone; the 100
        // bytes of the second mobile interval are not in it.
        manager.release();

        assertEquals(Arrays.asList("init", "postTraffic"), RecordingXdcsPost.calls);
        XdcsRecord record = RecordingXdcsPost.records.get(0);
        assertEquals(1, record.events.size());
        XdcsEvent event = record.events.get(0);
        assertEquals("TRAFFIC", event.getType());
        assertEquals("5000", event.props.get("traffic_cost"));
        assertFalse(NetWorkChangeReceiver.isMobileType);
    }

    @Test
    public void modelAccumulatesIntervals() {
        TrafficStatisticModel model = new TrafficStatisticModel(app, 10001);
        ShadowTrafficStats.rx = 100;
        ShadowTrafficStats.tx = 10;
        // Refreshing opens a one-hour window: endTime − startTime = 3600 × 1000 = 3 600 000 ms.
        model.refreshTrafficStatistics();
        assertEquals(3600 * 1000L, model.endTime - model.startTime);
        ShadowTrafficStats.rx = 400;
        ShadowTrafficStats.tx = 30;
        // The first interval gives 400−100 = 300 rx and 30−10 = 20 tx. The second runs from 400 to
        // 500 rx with tx unchanged, so the totals are 300+100 = 400 rx and 20 tx.
        model.endStatistics();
        model.startStatistics();
        ShadowTrafficStats.rx = 500;
        model.endStatistics();
        assertEquals(400, model.mobileRxBytes);
        assertEquals(20, model.mobileTxBytes);
        // Refreshing again resets the summed bytes to zero.
        model.refreshTrafficStatistics();
        assertEquals(0, model.mobileRxBytes);
    }

    @Test
    public void httpDnsEventsPostedTogetherNormalAtOnce() {
        StatToServerForMain stat = new StatToServerForMain();
        // An end call with nothing queued posts nothing, and u0 does not appear later.
        // endAllHttpDnsRequest after u1 posts nothing either, yet u1 stays queued.
        stat.addEndHttpDnsRequest("u0", "fail", "0", "h", "ua", "1", "none before");
        stat.addHttpDnsEvent("u1", "ok", "1", "h", "ua", "2", null);
        stat.endAllHttpDnsRequest();
        assertTrue(RecordingXdcsPost.records.isEmpty());
        // u2 posts u1 and u2 together as NETWORKINFO events typed httpdns_request. u3 is posted
        // alone as normal_request with its error_info, and u4 with u5 forms the third post.
        stat.addEndHttpDnsRequest("u2", "ok", "2", "h", "ua", "3", null);
        stat.statNormalRequest("u3", "ua", "4", "timeout");
        stat.addHttpDnsEvent("u4", "ok", "4", "h", "ua", "5", null);
        stat.addEndHttpDnsRequest("u5", "ok", "5", "h", "ua", "6", null);

        assertEquals(Arrays.asList("init", "postError", "postError", "postError"), RecordingXdcsPost.calls);
        assertEquals(2, RecordingXdcsPost.records.get(2).events.size());
        XdcsRecord dns = RecordingXdcsPost.records.get(0);
        assertEquals(2, dns.events.size());
        assertEquals("u1", dns.events.get(0).props.get("request_url"));
        assertEquals("u2", dns.events.get(1).props.get("request_url"));
        assertEquals("httpdns_request", dns.events.get(1).props.get("type"));
        assertEquals("NETWORKINFO", dns.events.get(1).getType());
        XdcsEvent normal = RecordingXdcsPost.records.get(1).events.get(0);
        assertEquals("normal_request", normal.props.get("type"));
        assertEquals("timeout", normal.props.get("error_info"));
    }

    @Test
    public void errorReachesXdcsByReflection() {
        // The recording service logs the call as "error", the module and the text joined by
        // spaces.
        SharedModelUtil.statToXDCSError("player", "decode failed");
        assertEquals(Arrays.asList("init", "error player decode failed"), RecordingXdcsPost.calls);
    }

    @Test
    public void otherPreferencesKeepTheirName() {
        // The name is used as the preferences file name as it stands; this is checked by reading
        // the raw file and through a second instance.
        OtherSharedPreferencesUtil preferences = new OtherSharedPreferencesUtil(app, "car_settings");
        preferences.saveString("device", "car-1");
        preferences.saveInt("volume", 7);
        assertEquals("car-1", app.getSharedPreferences("car_settings", Context.MODE_PRIVATE).getString("device", null));
        assertEquals(7, new OtherSharedPreferencesUtil(app, "car_settings").getInt("volume", 0));
        // After removeByKey the getter returns null, since getString's default is null.
        preferences.removeByKey("device");
        assertEquals(null, preferences.getString("device"));
    }
}
