/*
 * Loads one secret's details from a fixed servlet URL and relays the raw result as
 * GET_SECRETS_DETAIL_REQUEST_SUCCESS or GET_SECRETS_DETAIL_REQUEST_ERROR; isShow becomes
 * startRequest's second flag.
 */
package cn.dalvinia.lemonheart.logic.http;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class DynamicDetailLogic extends HttpBaseLogic{
	public void execute(String userPhoneNum,String secretId,boolean isShow){
		
		String path = "http://api.heartline.example:8008/ShowSecretServlet?userPhoneNum="+userPhoneNum+"&debug=1";
		path+="&secretId="+secretId;
		RequestParams requestParams = new RequestParams(path, 1);
		// secretId is sent twice: once in the query string and once as a string part of the
		// request.
		requestParams.addStringPart("secretId", secretId);
		startRequest(requestParams, isShow);
	}

	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.GET_SECRETS_DETAIL_REQUEST_SUCCESS, response);
	}

	@Override
	protected void onRequestError(String error) {
		sendMessage(FusionCode.GET_SECRETS_DETAIL_REQUEST_ERROR, error);
	}

}
