/*
 * Fetches a consultation's details from the consult/getConsultDetailM endpoint. Success uses the
 * same GETCONSULTDETAIL_SUCCESS code as GetConsultDetailLogic, so a handler cannot tell which of
 * the two answered.
 */
package cn.dalvinia.lemonheart.logic.http.consultLogic;

import android.util.Log;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetNewConsultDetailLogic extends HttpBaseLogic {

    public void execute(int consultId)
    {
        String path = getPath("consult/getConsultDetailM") + "&consultId=" + consultId;
        RequestParams params = new RequestParams(path, 1);
        startRequest(params, false);
    }


    @Override
    protected void onRequestSuccess(String result) {
        sendMessage(FusionCode.GETCONSULTDETAIL_SUCCESS, result);
    }

    @Override
    protected void onRequestError(String error) {
        // Unlike GetConsultDetailLogic, which sends an error message, this class only logs the
        // failure.
        Log.i("dev","getconsultlist_error=="+error);
    }
}
