/*
 * Fetches consultation details for the expert side, sending both consultId and logId on the
 * login-aware getPath URL, with no progress dialog.
 */
package cn.dalvinia.lemonheart.logic.http.consultLogic;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

import com.umeng.socialize.utils.Log;

public class GetNewExpertConsultDetailLogic extends HttpBaseLogic {

    public void execute(int consultId,int logId)
    {
        String path = getPath("GetNewExpertConsultDetailServlet") + "&consultId=" + consultId+"&logId="+logId;
        RequestParams params = new RequestParams(path, 1);
        startRequest(params, false);
    }


    @Override
    protected void onRequestSuccess(String result) {
        sendMessage(FusionCode.GETNEWEXPERT_CONSULTDETAIL_SUCCESS, result);
    }

    @Override
    protected void onRequestError(String error) {
        // A failure is recorded only in this log line; no message is sent, so listeners for
        // GETNEWEXPERT_CONSULTDETAIL_SUCCESS hear nothing.
        Log.i("dev","getnewexpertconsultlist_error=="+error);
    }
}
