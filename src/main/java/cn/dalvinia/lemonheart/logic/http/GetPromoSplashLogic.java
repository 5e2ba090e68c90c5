/*
 * Requests promotional splash data from GetPromoServlet, passing time as getPath's second
 * argument, and posts the raw reply as GET_SPLASH_SUCCESS, the same code GetSplashLogic sends.
 * Errors are only logged, so no message follows a failure.
 */
package cn.dalvinia.lemonheart.logic.http;

import android.util.Log;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetPromoSplashLogic extends HttpBaseLogic {

	public void execute(String time) {
		String path = getPath("GetPromoServlet",time);
		RequestParams requestParams = new RequestParams(path,
				1);
		startRequest(requestParams, false);
	}

	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.GET_SPLASH_SUCCESS, response);

	}

	@Override
	protected void onRequestError(String error) {
		Log.i("AppLog", "--->>GetPromoSplashLogic--onRequestError: " + error);

	}

}
