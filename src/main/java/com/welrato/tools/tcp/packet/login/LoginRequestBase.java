/*
 * Holds the login credentials for one of two login types and checks them before a subclass copies
 * them into an auth request. Type 2 needs a token; type 1 needs the SID, the enterprise token, the
 * account and the password.
 */
package com.welrato.tools.tcp.packet.login;

import android.text.TextUtils;

import com.welrato.tools.PacketBuffer;
import com.welrato.tools.tcp.packet.IGGAuthRequest;

public abstract class LoginRequestBase {
    /** 登录类型   1-账号密码  2-令牌 */
    public int loginType;

    /** 登录令牌 */
    public String token = "";

    /** 客户账号 */
    public String account = "";

    /** 客户密码 */
    public String password = "";

    /** 企业SID */
    public String devSid = "";

    /** 企业令牌 */
    public String devPwd = "";
    /**
     * A buffer made anew for each instance in the constructor and shared with subclasses.
     */
    protected PacketBuffer helper;

    public LoginRequestBase(int type) {
        loginType = type;
        helper = new PacketBuffer();
    }

    /**
     * Throws IllegalArgumentException when a field needed by the type is empty; any loginType
     * other than 1 or 2 passes unchecked.
     */
    public final void validate() {
        if (loginType == 2) {
            if (TextUtils.isEmpty(token)) {
                throw new IllegalArgumentException("token不能为空");
            }
        } else if (loginType == 1) {
            if (TextUtils.isEmpty(devSid) || TextUtils.isEmpty(devPwd) || TextUtils.isEmpty(account)
                    || TextUtils.isEmpty(password)) {
                throw new IllegalArgumentException("login params不能为空");
            }
        }
    }

    public abstract void fill(IGGAuthRequest request);
}
