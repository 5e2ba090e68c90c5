// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers: the SDK core service; it only holds the context (no cloud link).
package com.welrato.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class YzxIMCoreService extends Service {
    public static Context mContext;
    private static YzxIMCoreService instance;

    public static YzxIMCoreService getInstance() { return instance; }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();
    }

    @Override
    public void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
