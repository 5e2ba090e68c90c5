/*
 * Runs when the alarm set by AlarmReceiver goes off without a later ping replacing it, and asks
 * the shared TCP service to reconnect.
 */
package com.welrato.tools.tcp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrato.tcp.TCPServer;
import com.welrato.tools.PingLog;

public class MsgBackReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(android.content.Context context, Intent intent) {
        PingLog.log("心跳重连...");
        TCPServer.obtainTCPService().reconnect();
    }
}
