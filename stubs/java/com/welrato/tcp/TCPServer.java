// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers: the TCP link to the cloud. There is none here, so reconnect only counts the attempt.
package com.welrato.tcp;

import com.welrato.tools.CustomLog;

public final class TCPServer {
    private static final TCPServer INSTANCE = new TCPServer();
    private int reconnects;

    private TCPServer() {}

    public static TCPServer obtainTCPService() { return INSTANCE; }

    public synchronized void reconnect() {
        reconnects++;
        CustomLog.i("reconnect " + reconnects + ": no IM server to reach");
    }
}
