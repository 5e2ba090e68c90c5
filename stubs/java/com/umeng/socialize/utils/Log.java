// Stand-in for the Umeng share utils.Log, written from the app's callers; it writes to android.util.Log.
package com.umeng.socialize.utils;

public class Log {
    public static void i(String tag, String msg) { android.util.Log.i(tag, msg); }
}
