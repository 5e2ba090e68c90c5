/*
 * Starts payment for one item through the server, passing the item id, the channel and the client
 * IP, and forwards the JSON reply or error text as a message. The path, the reply and any error
 * are also logged through TLog.
 */
package cn.dalvinia.lemonheart.logic.http.pay;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;
import cn.dalvinia.lemonheart.util.TLog;

public class StartPayRadioToPingPPLogic extends HttpBaseLogic {

    public void execute(int tapId, String channel, String ip) {
        // All three values are appended unencoded, so tapId 3 with channel c gives
        // &tapId=3&channel=c&ip= followed by the ip string.
        String webPath = getPath("torder/WXbuyTapM") + "&tapId=" + tapId + "&channel=" + channel + "&ip=" + ip;
        startRequest(new RequestParams(webPath, 1), true);

        TLog.log("StartPayRadioToPingPPLogic: path==" + webPath);
    }

    @Override
    protected void onRequestSuccess(String jsonString) {

        TLog.log("StartPayRadioToPingPPLogic: jsonString==" + jsonString);
        sendMessage(FusionCode.START_PAY_RADIO_TO_PINGPP_SUCCESS, jsonString);
    }

    @Override
    protected void onRequestError(String strMsg) {

        TLog.log("StartPayRadioToPingPPLogic: error==" + strMsg);
        sendMessage(FusionCode.START_PAY_RADIO_TO_PINGPP_ERROR, strMsg);
    }

}
