/*
 * Reports a completed client payment for a multi-item order to the muti return endpoint. Success
 * is ignored and failure is only logged, so no message reaches any handler.
 */
package cn.dalvinia.lemonheart.logic.http.pay;

import android.util.Log;

import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class PayRadiosSuccessLogic extends HttpBaseLogic {

    public void execute(String orderId) {
        String webPath = getPath("torder/muti/paySuccessReturnFromClientM") + "&orderId=" + orderId;
        startRequest(new RequestParams(webPath, 1), true);

    }

    @Override
    protected void onRequestSuccess(String jsonString) {
    }

    @Override
    protected void onRequestError(String strMsg) {
        // Logged at info level under the tag qkd.
        Log.i("qkd", "PayRadioSuccessLogic---error==" + strMsg);
    }
}
