// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers: a status code with its message.
package com.welrato.data;

public class UcsReason {
    private final int reason;
    private final String msg;

    public UcsReason(int reason, String msg) {
        this.reason = reason;
        this.msg = msg;
    }

    public int getReason() { return reason; }

    public String getMsg() { return msg; }
}
