/*
 * Broadcast receiver bound to one TodayAppsActivity: every broadcast it gets makes that activity
 * run setNetworkdetail. The intent's contents are never read.
 */
package media.tool.videotomp3converter.splashexit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import media.tool.videotomp3converter.splashexit.activity.TodayAppsActivity;

/**
 * Reloads the promoted-apps grid when connectivity changes.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private final TodayAppsActivity activity;

    public NetworkChangeReceiver(TodayAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.setNetworkdetail();
    }
}
