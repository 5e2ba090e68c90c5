/*
 * Fetches the consultation list. The query carries only the user number and the debug field that
 * getPath adds, and the result or the error text is forwarded as a GETCONSULTLIST message, with no
 * progress dialog.
 */
package cn.dalvinia.lemonheart.logic.http.consultLogic;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetConsultListLogic extends HttpBaseLogic {

    public void execute()
    {
        String path = getPath("GetConsultListServlet");
        RequestParams params = new RequestParams(path, 1);
        startRequest(params, false);
    }


    @Override
    protected void onRequestSuccess(String result) {
        sendMessage(FusionCode.GETCONSULTLIST_SUCCESS, result);
    }

    @Override
    protected void onRequestError(String error) {
        sendMessage(FusionCode.GETCONSULTLIST_ERROR, error);
    }
}
