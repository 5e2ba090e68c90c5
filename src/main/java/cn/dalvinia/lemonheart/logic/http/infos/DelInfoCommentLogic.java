/*
 * Requests deletion of one info comment and forwards the outcome as a message, the raw JSON under
 * DEL_INFO_COMMENT_SUCCESS or the error text under DEL_INFO_COMMENT_ERROR.
 */
package cn.dalvinia.lemonheart.logic.http.infos;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class DelInfoCommentLogic extends HttpBaseLogic {

    public void execute(int commentId){
        // For example, commentId 7 adds &commentId=7 after the path getPath returns.
        String webPath = getPath("info/delCommentM") + "&commentId=" + commentId;
        startRequest(new RequestParams(webPath,1),true);

    }

    @Override
    protected void onRequestSuccess(String jsonString) {
        sendMessage(FusionCode.DEL_INFO_COMMENT_SUCCESS,jsonString);
    }

    @Override
    protected void onRequestError(String strMsg) {
        sendMessage(FusionCode.DEL_INFO_COMMENT_ERROR,strMsg);
    }
}
