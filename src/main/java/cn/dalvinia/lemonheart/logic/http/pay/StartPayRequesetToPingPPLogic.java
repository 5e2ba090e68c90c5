/*
 * Starts payment for an existing order, passing the order id, the channel and the client IP, and
 * forwards the JSON reply or error text as a message.
 */
package cn.dalvinia.lemonheart.logic.http.pay;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class StartPayRequesetToPingPPLogic extends HttpBaseLogic {

    public void execute(String orderId, String channel, String ip) {
        // The three values go into the query unencoded and in this order: orderId, channel, ip.
        String webPath = getPath("corder/startPayRequestToWxPayM") + "&orderId=" + orderId + "&channel=" + channel + "&ip=" + ip;
        startRequest(new RequestParams(webPath, 1), true);

    }

    @Override
    protected void onRequestSuccess(String jsonString) {
        sendMessage(FusionCode.START_PAY_REQUESET_TO_PINGPP_SUCCESS, jsonString);
    }

    @Override
    protected void onRequestError(String strMsg) {
        sendMessage(FusionCode.START_PAY_REQUESET_TO_PINGPP_ERROR, strMsg);
    }

}
