/*
 * Starts one payment for several items of a course and forwards the JSON reply or error text as a
 * message under the multi-item start-pay codes.
 */
package cn.dalvinia.lemonheart.logic.http.pay;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class StartPayRadiosToPingPPLogic extends HttpBaseLogic {

    public void execute(String tapIds, int courseId, String channel, String ip) {
        // tapIds goes in as one ready-made string under the key tapIdS, and courseId comes last.
        // For example, "1,2" with course 9 gives &tapIdS=1,2&channel=...&ip=...&courseId=9.
        String webPath = getPath("torder/muti/WXbuyTapMutiM") + "&tapIdS=" + tapIds + "&channel=" + channel + "&ip=" + ip + "&courseId="+courseId;
        startRequest(new RequestParams(webPath, 1), true);

    }

    @Override
    protected void onRequestSuccess(String jsonString) {
        sendMessage(FusionCode.START_PAY_RADIOS_TO_PINGPP_SUCCESS, jsonString);
    }

    @Override
    protected void onRequestError(String strMsg) {
        sendMessage(FusionCode.START_PAY_RADIOS_TO_PINGPP_ERROR, strMsg);
    }

}
