/*
 * Keeps a shared flag saying whether the active network is a connected mobile one, and on each
 * broadcast it receives switches the TrafficStatisticManager singleton's measurement on or off to
 * match.
 */
package com.ximalaya.ting.android.opensdk.player.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ximalaya.ting.android.opensdk.player.statistic.TrafficStatisticManager;

/**
 * Registered by TrafficStatisticManager for the network broadcasts: traffic is measured while the
 * active network is a connected mobile one.
 */
public class NetWorkChangeReceiver extends BroadcastReceiver {
    /**
     * Static and rewritten on every broadcast; false until the first one arrives.
     */
    public static boolean isMobileType = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network counts as not mobile, so losing the connection ends the statistic.
        isMobileType = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
        if (isMobileType) {
            TrafficStatisticManager.getInstance().startTrafficStatistic();
        } else {
            TrafficStatisticManager.getInstance().endTrafficStatistic();
        }
    }
}
