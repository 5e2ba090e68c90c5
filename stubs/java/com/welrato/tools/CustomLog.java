// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers: SDK log lines, written to the Android log.
package com.welrato.tools;

import android.util.Log;

public final class CustomLog {
    private static final String TAG = "YZX_SDK";

    private CustomLog() {}

    public static void i(String msg) { Log.i(TAG, String.valueOf(msg)); }

    public static void e(String msg) { Log.e(TAG, String.valueOf(msg)); }
}
