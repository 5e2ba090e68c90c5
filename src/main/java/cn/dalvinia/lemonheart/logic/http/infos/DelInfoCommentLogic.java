package cn.dalvinia.lemonheart.logic.http.infos;

import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class DelInfoCommentLogic extends HttpBaseLogic {

    /**
     * Appends commentId to the path, e.g. 15 adds "&commentId=15"; success and failure each go out
     * under their own message id.
     */
    public void execute(int commentId){
        String webPath = getPath("info/delCommentM") + "&commentId=" + commentId;
        startRequest(new RequestParams(webPath,1),true);

    }

    @Override
    protected void onRequestSuccess(String jsonString) {
        sendMessage(2097465,jsonString);
    }

    @Override
    protected void onRequestError(String strMsg) {
        sendMessage(2097466,strMsg);
    }
}
