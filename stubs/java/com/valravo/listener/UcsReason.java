// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers (its SMS verification part): a verification result code with its message.
package com.valravo.listener;

public class UcsReason {
    private final int reason;
    private String msg;

    public UcsReason(int reason) { this.reason = reason; }

    public UcsReason setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public int getReason() { return reason; }

    public String getMsg() { return msg; }
}
