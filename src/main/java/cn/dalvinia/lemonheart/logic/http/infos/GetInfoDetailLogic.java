/*
 * Fetches the detail of one info item and forwards the raw JSON reply, or the error text, as a
 * message with the matching detail success or error code.
 */
package cn.dalvinia.lemonheart.logic.http.infos;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetInfoDetailLogic extends HttpBaseLogic {

    public void execute(int infoId){
        // infoId is appended as plain text, so 42 gives &infoId=42 after the getPath result.
        String webPath = getPath("info/getInfoDetailM") + "&infoId=" + infoId;
        startRequest(new RequestParams(webPath,1),true);

    }

    @Override
    protected void onRequestSuccess(String jsonString) {
        sendMessage(FusionCode.GET_INFO_DETAIL_SUCCESS,jsonString);
    }

    @Override
    protected void onRequestError(String strMsg) {
        sendMessage(FusionCode.GET_INFO_DETAIL_ERROR,strMsg);
    }
}
