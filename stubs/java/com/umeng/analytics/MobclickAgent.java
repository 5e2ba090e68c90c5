// Stand-in for the Umeng analytics MobclickAgent, written from the app's callers; no analytics service here, so every call does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {}
    public static void onPause(Context context) {}
    public static void updateOnlineConfig(Context context) {}
}
