/*
 * Requests splash data from GetSplashServlet and posts the raw reply as GET_SPLASH_SUCCESS, the
 * code GetPromoSplashLogic also uses. Errors send nothing, so no message follows a failure.
 */
package cn.dalvinia.lemonheart.logic.http;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetSplashLogic extends HttpBaseLogic {

	public void execute() {
		String path = getPath("GetSplashServlet");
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

	}
    
}
