package cn.dalvinia.lemonheart.logic.http.pay;

import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetPayTestStatusLogic extends HttpBaseLogic {

    public void execute(String orderId) {
        // Same check as the other status logics but under the teorder path, with its own pair of
        // message ids.
        String webPath = getPath("teorder/checkPingPPPayStatus") + "&orderId=" + orderId;
        startRequest(new RequestParams(webPath, 1), true);

    }

    @Override
    protected void onRequestSuccess(String jsonString) {
        sendMessage(2097425, jsonString);
    }

    @Override
    protected void onRequestError(String strMsg) {
        sendMessage(2097426, strMsg);
    }
}
