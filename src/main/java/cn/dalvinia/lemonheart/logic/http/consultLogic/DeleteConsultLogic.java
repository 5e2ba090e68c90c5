package cn.dalvinia.lemonheart.logic.http.consultLogic;

import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class DeleteConsultLogic extends HttpBaseLogic {

    public void execute(int consultId)
    {
        String path = getPath("DeleteConsultServlet") + "&consultId="+consultId;
        RequestParams params = new RequestParams(path, 1);
        startRequest(params, false);
    }

    @Override
    protected void onRequestSuccess(String result) {
        sendMessage(2097309, result);
    }

    @Override
    protected void onRequestError(String error) {
        sendMessage(2097494, error);
    }
}
