/*
 * Queries the payment status of a multi-item order at the muti variant of the status endpoint, and
 * sends the result under the same success and error codes as the single-order status check.
 */
package cn.dalvinia.lemonheart.logic.http.pay;

import android.util.Log;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetPayRadiosStatusLogic extends HttpBaseLogic {
    public void execute(String orderId) {
        String webPath = getPath("torder/muti/checkPingPPPayStatus") + "&orderId=" + orderId;
        startRequest(new RequestParams(webPath, 1), true);

    }

    @Override
    protected void onRequestSuccess(String jsonString) {
        sendMessage(FusionCode.GET_PAY_RADIO_STATUS_SUCCESS, jsonString);
    }

    @Override
    protected void onRequestError(String strMsg) {
        // Only failures are logged here, through Android Log at info level under the tag qkd.
        Log.i("qkd", "GetPayRadioStatusLogic---error==" + strMsg);
        sendMessage(FusionCode.GET_PAY_RADIO_STATUS_ERROR, strMsg);
    }

}
