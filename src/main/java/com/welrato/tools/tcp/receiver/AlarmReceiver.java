/*
 * On each alarm broadcast, logs a ping, arms a one-shot wakeup alarm 20 seconds ahead that fires
 * MsgBackReceiver, and sends a heartbeat.
 */
package com.welrato.tools.tcp.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrato.service.YzxIMCoreService;
import com.welrato.tools.PingLog;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(android.content.Context context, Intent intent) {
        PingLog.log("SEND PING...");
        if (YzxIMCoreService.getInstance() != null) {
            Context ctx = YzxIMCoreService.getInstance().getApplicationContext();
            if (ctx != null) {
                Intent backPingIntent = new Intent(ctx, MsgBackReceiver.class);
                // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time,
                // so each ping replaces the pending reconnect alarm instead of adding another.
                PendingIntent pintent = PendingIntent.getBroadcast(ctx, 0, backPingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarmManager = (AlarmManager)ctx.getSystemService(android.content.Context.ALARM_SERVICE);
                // 20 * 1000 ms is 20 seconds from now; RTC_WAKEUP wakes the device at that
                // wall-clock time.
                long time = System.currentTimeMillis() + (20 * 1000);
                alarmManager.set(AlarmManager.RTC_WAKEUP, time, pintent);
            }
        }
        // The heartbeat is sent even when the service is null and no reconnect alarm was set.
        new HeartbeatSender().onSendMessage();
    }
}
