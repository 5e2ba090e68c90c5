/*
 * Requests the fan list of a given phone number from a fixed server address using method=fans,
 * with a loading indicator. The JSON reply is sent as GET_FANS_SUCCESS. onRequestError has an
 * empty body, so failures send no message.
 */
package cn.dalvinia.lemonheart.logic.http.userHomePage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 获取粉丝列表
 */
public class GetFansLogic extends HttpBaseLogic {

	public void execute(String userPhoneNum) {
		// Unlike most requests, this URL is written out in full instead of coming from getPath, so
		// the phone number is the first query parameter.
		String path = "http://api.example:8008/FocusOperateServlet?userPhoneNum=" + encode(userPhoneNum) + "&debug=1&method=fans";
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams, true);
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
	
	@Override
	protected void onRequestSuccess(String jsonString) {
		sendMessage(FusionCode.GET_FANS_SUCCESS, jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
	}

}
