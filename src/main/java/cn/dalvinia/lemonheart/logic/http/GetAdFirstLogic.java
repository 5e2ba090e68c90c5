/*
 * Requests splash data from a fixed servlet URL instead of going through getPath. The raw reply is
 * posted as GET_AD_FIRST_SUCCESS and the error text as GET_AD_FIRST_ERROR.
 */
package cn.dalvinia.lemonheart.logic.http;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetAdFirstLogic extends HttpBaseLogic{

	public void execute() {
		String path = "http://api.heartline.example:8008/GetSplashServlet?&debug=1";
		RequestParams requestParams = new RequestParams(path, 1);
		// false is startRequest's second flag, which other callers name showDialog or
		// showProgress.
		startRequest(requestParams,false);
	}
	
	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.GET_AD_FIRST_SUCCESS, response);
		
	}

	@Override
	protected void onRequestError(String error) {
		sendMessage(FusionCode.GET_AD_FIRST_ERROR, error);
		
	}

}
