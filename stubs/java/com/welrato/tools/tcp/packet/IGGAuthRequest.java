// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers: the login request fields.
package com.welrato.tools.tcp.packet;

public class IGGAuthRequest {
    public String cDeviceID, tLoginToken, tDevSid, tDevPwd, tAccount, tPwd;
}
