/*
 * Loads recommended secrets for the home page from GetRecommendtSecretsServlet, passing time as
 * getPath's second argument, and posts the raw reply as GET_RECOMMEND_SECRETS_SUCCESS. On failure
 * it posts GET_RECOMMEND_SECRETS_ERROR with the error text and also logs it.
 */
package cn.dalvinia.lemonheart.logic.http;

import android.util.Log;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetRecommendtSecretsLogic extends HttpBaseLogic{
	public void execute(String time){//获取首页推荐心情信息
		
		String path = getPath("GetRecommendtSecretsServlet",time);
		RequestParams requestParams = new RequestParams(path,
				1);
		startRequest(requestParams, true);
	}
	

	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.GET_RECOMMEND_SECRETS_SUCCESS, response);
		
	}

	@Override
	protected void onRequestError(String error) {
		sendMessage(FusionCode.GET_RECOMMEND_SECRETS_ERROR, error);
		Log.i("AppLog", "--->>GetRecommendtSecretsLogic--onRequestError: "+error);
		
	}
}
