/*
 * Pages through the secrets one user has posted via GetSecretByUserServlet and posts the raw reply
 * as GET_USER_SECRETS_REQUEST_SUCCESS. Failures reuse the shared GET_SECRETS_REQUEST_ERROR code.
 * The two execute forms differ only in whose number is sent.
 */
package cn.dalvinia.lemonheart.logic.http;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;
import cn.dalvinia.lemonheart.util.SoftInfo;

public class GetSecretByUserLogic extends HttpBaseLogic {

	/**
	 * description:获取当前用户发布的心情
	 * 
	 * @param startRow
	 *            ：获取消息的起始位置
	 */
	public void execute(String startRow) {
		String path = getPath("GetSecretByUserServlet");
		path += "&startRow=" + startRow;
		// The current user's number is read from SoftInfo when execute runs.
		path += "&targetPhoneNum=" + SoftInfo.getInstance().userPhoneNum;
		RequestParams requestParams = new RequestParams(path,
				1);
		startRequest(requestParams, false);
	}

	/**
	 * Builds the same request for any user, taking startRow as an int and the target number from
	 * the caller.
	 */
	public void execute(int startRow, String phoneNum) {
		String path = getPath("GetSecretByUserServlet");
		path += "&startRow=" + startRow;
		path += "&targetPhoneNum=" + phoneNum;
		RequestParams requestParams = new RequestParams(path,
				1);
		startRequest(requestParams, false);
	}

	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.GET_USER_SECRETS_REQUEST_SUCCESS, response);
	}

	@Override
	protected void onRequestError(String error) {
		sendMessage(FusionCode.GET_SECRETS_REQUEST_ERROR, error);
	}

}
