/*
 * Fetches one page of info items for a category and sends the JSON reply under a message id chosen
 * by the caller, while a failure is sent under GET_INFOS_ERROR.
 */
package cn.dalvinia.lemonheart.logic.http.infos;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetInfosLogic extends HttpBaseLogic {

    // message id used for the success result
    private int mPosition = 0;

    public void execute(int position,String category,int startRow){
        // Stored before the request starts because onRequestSuccess reads it later, so a second
        // execute call before the first reply arrives replaces the id that reply will be sent
        // under.
        mPosition = position;
        String webPath = getPath("info/getInfoListByCateM") + "&category="+category+"&startRow="+startRow;
        startRequest(new RequestParams(webPath,1),true);

    }

    @Override
    protected void onRequestSuccess(String jsonString) {
        // For example, execute(3, "c", 20) makes the success message carry 3 as its id.
        sendMessage(mPosition,jsonString);
    }

    @Override
    protected void onRequestError(String strMsg) {
        sendMessage(FusionCode.GET_INFOS_ERROR,strMsg);
    }
}
