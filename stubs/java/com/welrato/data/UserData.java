// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers: the signed-in IM user. No sign-in happens here, so both stay empty.
package com.welrato.data;

public final class UserData {
    private static String userId = "", appid = "";

    private UserData() {}

    public static String getUserId() { return userId; }

    public static String getAppid() { return appid; }
}
