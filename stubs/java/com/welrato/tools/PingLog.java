// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers: heartbeat log lines, written to the Android log.
package com.welrato.tools;

import android.util.Log;

public final class PingLog {
    private PingLog() {}

    public static void log(String msg) { Log.d("YZX_PING", String.valueOf(msg)); }
}
