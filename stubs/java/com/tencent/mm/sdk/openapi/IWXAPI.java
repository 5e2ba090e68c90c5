// Stand-in for the WeChat SDK IWXAPI, written from the app's callers (sendReq, handleIntent) and the Application
// class that must create it (registerApp).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);
    boolean sendReq(BaseReq req);
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
