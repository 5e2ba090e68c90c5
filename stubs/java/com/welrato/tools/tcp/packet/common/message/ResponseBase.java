// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers: a decoded response.
package com.welrato.tools.tcp.packet.common.message;

public abstract class ResponseBase {
    public String msgId;
    public String errCode;

    public abstract void decode(byte[] data);
}
