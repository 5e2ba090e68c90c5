// Stand-in for the WeChat SDK WXAPIFactory, written from the app's callers: MyApplication.iwxapi, used by the pay
// screens and WXPayEntryActivity, needs one made by createWXAPI. There is no WeChat here, so billing answers unpaid:
// sendReq of a pay request starts the app's <package>.wxapi.WXPayEntryActivity with a pay response, as WeChat does
// when it returns, whose errCode is -2 (the user left WeChat without paying). Only a test may give another answer,
// for the next payment (answerNextPayForTest); the last request is kept for tests.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    private static final String COMMAND = "wx_command", ERR_CODE = "wx_err_code";
    private static final int UNPAID = -2;
    private static volatile int nextPayAnswer = UNPAID;
    private static volatile BaseReq lastRequest;

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override public boolean registerApp(String id) { return false; }

            @Override public boolean sendReq(BaseReq req) {
                lastRequest = req;
                if (!(req instanceof PayReq)) return false;
                int answer = nextPayAnswer;
                nextPayAnswer = UNPAID;
                context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(COMMAND, ConstantsAPI.COMMAND_PAY_BY_WX).putExtra(ERR_CODE, answer));
                return true;
            }

            @Override public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(COMMAND)) return false;
                final int type = intent.getIntExtra(COMMAND, 0);
                BaseResp resp = new BaseResp() {
                    @Override public int getType() { return type; }
                };
                resp.errCode = intent.getIntExtra(ERR_CODE, UNPAID);
                handler.onResp(resp);
                return true;
            }
        };
    }

    /** For tests only: WeChat's answer to the next payment (0 paid, -1 failed); later ones are unpaid again. */
    public static void answerNextPayForTest(int errCode) { nextPayAnswer = errCode; }

    /** For tests only: the last request given to sendReq, or null. */
    public static BaseReq lastRequestForTest() { return lastRequest; }
}
