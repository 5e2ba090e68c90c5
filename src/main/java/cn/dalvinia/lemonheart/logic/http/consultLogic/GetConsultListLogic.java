package cn.dalvinia.lemonheart.logic.http.consultLogic;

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
        sendMessage(2097273, result);
    }

    @Override
    protected void onRequestError(String error) {
        sendMessage(2097274, error);
    }
}
