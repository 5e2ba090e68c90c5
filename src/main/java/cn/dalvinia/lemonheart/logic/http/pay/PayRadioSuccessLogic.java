/*
 * Notifies the server that the client finished paying for an order. The reply is not passed on and
 * no message is sent, and a failure is only written to the log.
 */
package cn.dalvinia.lemonheart.logic.http.pay;

import android.util.Log;

import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class PayRadioSuccessLogic extends HttpBaseLogic {

    public void execute(String orderId) {
        // orderId is appended unencoded, so "A1" adds &orderId=A1.
        String webPath = getPath("torder/paySuccessReturnFromClientM") + "&orderId=" + orderId;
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
