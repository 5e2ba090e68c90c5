// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers: a message of the old API.
package com.yzx.tcp.packet;

public class UcsMessage {
    private String formuid, msg, msgId;

    public String getFormuid() { return formuid; }

    public String getMsg() { return msg; }

    public String getMsgId() { return msgId; }
}
