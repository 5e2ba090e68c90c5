// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers. The cloud cannot be reached here: connect only records the account.
package com.yzx.api;

public final class UCSService {
    private static String sid, client;

    private UCSService() {}

    public static synchronized void connect(String accountSid, String accountToken, String clientNumber, String clientPwd) {
        sid = accountSid;
        client = clientNumber;
    }
}
