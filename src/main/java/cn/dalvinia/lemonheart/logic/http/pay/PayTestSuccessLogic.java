/*
 * Reports a completed client payment for a test order. The success reply is dropped and errors are
 * only logged, so no message reaches a handler.
 */
package cn.dalvinia.lemonheart.logic.http.pay;

import android.util.Log;

import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class PayTestSuccessLogic extends HttpBaseLogic {

    public void execute(String orderId) {
        // orderId is appended as given, so "T9" adds &orderId=T9.
        String webPath = getPath("teorder/paySuccessReturnFromClientM") + "&orderId=" + orderId;
        startRequest(new RequestParams(webPath, 1), true);

    }

    @Override
    protected void onRequestSuccess(String jsonString) {
    }

    @Override
    protected void onRequestError(String strMsg) {
        Log.i("qkd", "PayRadioSuccessLogic---error==" + strMsg);
    }

}
