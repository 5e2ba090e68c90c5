// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers. The IM cloud cannot be reached here, so connect never succeeds: it reports a failed connection (300109) to the listener on the caller's thread.
package com.welrato;

import android.content.Context;

import com.welrato.data.UcsReason;
import com.welrato.listener.ILoginListener;
import com.welrato.service.YzxIMCoreService;

import java.util.concurrent.CopyOnWriteArrayList;

public final class UCSManager {
    private static final CopyOnWriteArrayList<ILoginListener> LOGIN_LISTENERS = new CopyOnWriteArrayList<ILoginListener>();

    private UCSManager() {}

    public static void init(Context context) {
        if (context != null) YzxIMCoreService.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void connect(String token, ILoginListener listener) {
        if (listener != null && !LOGIN_LISTENERS.contains(listener)) LOGIN_LISTENERS.add(listener);
        UcsReason failed = new UcsReason(300109, "IM cloud not reachable: connection failed");
        for (ILoginListener l : LOGIN_LISTENERS) l.onLogin(failed);
    }

    public static void removeLoginListener(ILoginListener listener) { LOGIN_LISTENERS.remove(listener); }
}
