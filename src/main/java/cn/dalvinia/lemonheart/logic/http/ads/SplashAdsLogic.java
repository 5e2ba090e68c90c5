/*
 * Requests the splash ads from a fixed endpoint, without the login-dependent query that getPath
 * adds, and forwards the raw response or the error text as a GET_SPLASH_ADS message.
 */
package cn.dalvinia.lemonheart.logic.http.ads;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class SplashAdsLogic extends HttpBaseLogic {

    public void execute()
    {
        String path = "http://api.example:8008/ads/getForApp";
        RequestParams params = new RequestParams(path, 1);
        // No progress dialog is shown, so the success or error message is the only sign that the
        // request has finished.
        startRequest(params, false);
    }

    @Override
    protected void onRequestSuccess(String result) {
        sendMessage(FusionCode.GET_SPLASH_ADS_SUCCESS, result);
    }

    @Override
    protected void onRequestError(String error) {
        sendMessage(FusionCode.GET_SPLASH_ADS_ERROR, error);
    }
}
