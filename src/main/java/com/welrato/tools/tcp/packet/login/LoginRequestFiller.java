/*
 * Copies the device id and the credentials for the chosen login type into an IGGAuthRequest. It
 * repeats validate's checks, so fill throws on empty fields even if validate was never called.
 */
package com.welrato.tools.tcp.packet.login;

import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.welrato.service.YzxIMCoreService;
import com.welrato.tools.PacketBuffer;
import com.welrato.tools.tcp.packet.IGGAuthRequest;

public final class LoginRequestFiller extends LoginRequestBase {
    public LoginRequestFiller(int type) {
        super(type);
    }

    @Override
    public final void fill(IGGAuthRequest request) {
        PacketBuffer buf = this.helper;
        // Gets the device id through the core service's static context, which must already be set
        // when fill runs.
        String dId = ((TelephonyManager) YzxIMCoreService.mContext
                .getSystemService("phone")).getDeviceId();
        // A null or empty device id is replaced by a fixed 15-character placeholder, so cDeviceID
        // is never empty.
        request.cDeviceID = (TextUtils.isEmpty(dId) ? "0123456789abcde" : dId);
        if (loginType == 2) {
            if (!TextUtils.isEmpty(token)) {
                request.tLoginToken = token;
            } else {
                throw new IllegalArgumentException("token不能为空");
            }
        } else if (loginType == 1) {
            if ((TextUtils.isEmpty(devSid)) || (TextUtils.isEmpty(devPwd)) || (TextUtils.isEmpty(account))
                    || (TextUtils.isEmpty(password))) {
                throw new IllegalArgumentException("login params不能为空");
            }
            request.tDevSid = devSid;
            request.tDevPwd = devPwd;
            request.tAccount = account;
            request.tPwd = password;
        }
    }
}
