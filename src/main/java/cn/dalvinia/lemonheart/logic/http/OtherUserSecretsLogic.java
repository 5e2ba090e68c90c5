/*
 * Pages through a given user's secrets via GetSecretByUserServlet, the same request
 * GetSecretByUserLogic builds. It posts GET_OTHER_USER_SECRETS_REQUEST_SUCCESS or
 * GET_OTHER_USER_SECRETS_REQUEST_ERROR, so these replies can be told apart from the current user's
 * list.
 */
package cn.dalvinia.lemonheart.logic.http;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class OtherUserSecretsLogic extends HttpBaseLogic{

	public void execute2(String start,String targgetPhoneNum) {
		String path = getPath("GetSecretByUserServlet");
		path += "&startRow=" + start;
		path += "&targetPhoneNum=" + targgetPhoneNum;
		RequestParams requestParams = new RequestParams(path,
				1);
		startRequest(requestParams, false);

		
	}

	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.GET_OTHER_USER_SECRETS_REQUEST_SUCCESS, response);
	}

	@Override
	protected void onRequestError(String error) {
		sendMessage(FusionCode.GET_OTHER_USER_SECRETS_REQUEST_ERROR, error);
	}

	
}
