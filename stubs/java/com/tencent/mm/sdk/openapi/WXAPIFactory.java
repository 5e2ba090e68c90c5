// Stand-in for the WeChat SDK WXAPIFactory, written from the app's callers: MyApplication.iwxapi, used by the pay
// screens, needs one made by createWXAPI. There is no WeChat here, so billing answers unpaid: sendReq starts no payment and returns
// false. Only a test may change that answer (setSendReqResultForTest); the last request is kept for tests.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    private static volatile boolean sendReqResult;
    private static volatile BaseReq lastRequest;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override public boolean registerApp(String id) { return false; }

            @Override public boolean sendReq(BaseReq req) {
                lastRequest = req;
                return sendReqResult;
            }
        };
    }

    /** For tests only: the answer sendReq gives (default false, no payment). */
    public static void setSendReqResultForTest(boolean result) { sendReqResult = result; }

    /** For tests only: the last request given to sendReq, or null. */
    public static BaseReq lastRequestForTest() { return lastRequest; }
}
