/*
 * Starts payment for a test by its id, with a channel and the client IP, and forwards the JSON
 * reply or error text as a message under the test start-pay codes.
 */
package cn.dalvinia.lemonheart.logic.http.pay;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class StartPayTestToPingPPLogic extends HttpBaseLogic {

    public void execute(int testId, String channel, String ip) {
        // For example, testId 4 with channel c yields &testId=4&channel=c&ip= followed by the ip
        // string.
        String webPath = getPath("teorder/buyTestM") + "&testId=" + testId + "&channel=" + channel + "&ip=" + ip;
        startRequest(new RequestParams(webPath, 1), true);

    }

    @Override
    protected void onRequestSuccess(String jsonString) {
        sendMessage(FusionCode.START_PAY_TEST_TO_PINGPP_SUCCESS, jsonString);
    }

    @Override
    protected void onRequestError(String strMsg) {
        sendMessage(FusionCode.START_PAY_TEST_TO_PINGPP_ERROR, strMsg);
    }

}
