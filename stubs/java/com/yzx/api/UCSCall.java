// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers. No device or cloud: dial, answer and hangUp only record the call state.
package com.yzx.api;

import android.content.Context;

public final class UCSCall {
    private static String peer;
    private static CallType type;
    private static boolean answered, speakerOn;

    private UCSCall() {}

    public static synchronized void dial(Context context, CallType callType, String calledNumber) {
        peer = calledNumber;
        type = callType;
        answered = false;
    }

    public static synchronized void answer(String callId) { answered = peer != null; }

    public static synchronized void hangUp(String callId) {
        peer = null;
        type = null;
        answered = false;
    }

    public static synchronized void setSpeakerphone(boolean on) { speakerOn = on; }

    public static synchronized boolean isSpeakerphoneOn() { return speakerOn; }
}
