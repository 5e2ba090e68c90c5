/*
 * Loads one page of hot consultations starting at startRow, with a progress dialog shown until the
 * task reports back.
 */
package cn.dalvinia.lemonheart.logic.http.consultLogic;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

import com.umeng.socialize.utils.Log;

public class GetHotConsultListLogic extends HttpBaseLogic {

    public void execute(int startRow)
    {
        String path = getPath("consult/getHotConsultListM") + "&startRow=" + startRow;
        RequestParams params = new RequestParams(path, 1);
        startRequest(params, true);
    }


    @Override
    protected void onRequestSuccess(String result) {
        sendMessage(FusionCode.GET_HOT_CONSULTLIST_SUCCESS, result);
    }

    @Override
    protected void onRequestError(String error) {
        // A failure is only logged, so no message tells the caller the load ended; the base class
        // still closes the dialog.
        Log.i("dev","getconsultlist_error=="+error);
    }
}
