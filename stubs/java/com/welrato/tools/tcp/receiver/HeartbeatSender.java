// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers: the heartbeat. There is no link to send it on, so it is only logged.
package com.welrato.tools.tcp.receiver;

import com.welrato.tools.PingLog;

public class HeartbeatSender {
    public void onSendMessage() { PingLog.log("heartbeat: no IM link, not sent"); }
}
