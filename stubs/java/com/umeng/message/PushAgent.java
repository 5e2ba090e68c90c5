// Stand-in for the Umeng push PushAgent, written from the app's callers; no push service here, so enable() does nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) { return INSTANCE; }

    public void enable() {}
}
