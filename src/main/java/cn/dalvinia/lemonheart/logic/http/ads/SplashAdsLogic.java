package cn.dalvinia.lemonheart.logic.http.ads;

import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class SplashAdsLogic extends HttpBaseLogic {

    public void execute()
    {
        String path = "http://api.example:8008/ads/getForApp";
        RequestParams params = new RequestParams(path, 1);
        startRequest(params, false);
    }

    @Override
    protected void onRequestSuccess(String result) {
        sendMessage(2097498, result);
    }

    @Override
    protected void onRequestError(String error) {
        sendMessage(2097499, error);
    }
}
