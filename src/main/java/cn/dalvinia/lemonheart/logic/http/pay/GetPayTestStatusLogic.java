/*
 * Queries the payment status of a test order and forwards the JSON reply or error text as a
 * message under the test-status success or error code.
 */
package cn.dalvinia.lemonheart.logic.http.pay;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetPayTestStatusLogic extends HttpBaseLogic {

    public void execute(String orderId) {
        // orderId is appended as given, so "T9" adds &orderId=T9.
        String webPath = getPath("teorder/checkPingPPPayStatus") + "&orderId=" + orderId;
        startRequest(new RequestParams(webPath, 1), true);

    }

    @Override
    protected void onRequestSuccess(String jsonString) {
        sendMessage(FusionCode.GET_PAY_TEST_STATUS_SUCCESS, jsonString);
    }

    @Override
    protected void onRequestError(String strMsg) {
        sendMessage(FusionCode.GET_PAY_TEST_STATUS_ERROR, strMsg);
    }
}
