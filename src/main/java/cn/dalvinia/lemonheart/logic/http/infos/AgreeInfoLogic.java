/*
 * Sends an agree request for one info item and forwards the result as a message: the raw JSON
 * reply on success, or the error text on failure.
 */
package cn.dalvinia.lemonheart.logic.http.infos;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class AgreeInfoLogic extends HttpBaseLogic {

    public void execute(int infoId){
        // The id is appended as plain text, so infoId 42 adds &infoId=42 to the path getPath
        // returns.
        String webPath = getPath("info/agreeOperationM") + "&infoId=" + infoId;
        startRequest(new RequestParams(webPath,1),true);

    }

    @Override
    protected void onRequestSuccess(String jsonString) {
        sendMessage(FusionCode.AGREE_INFO_SUCCESS,jsonString);
    }

    @Override
    protected void onRequestError(String strMsg) {
        sendMessage(FusionCode.AGREE_INFO_ERROR,strMsg);
    }
}
