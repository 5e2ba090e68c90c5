/*
 * Loads the home page data for any phone number through UserHomePageServlet; the caller decides
 * whether a loading indicator appears. The JSON reply is sent as GET_USER_HOMEPAGE_SUCCESS. Errors
 * are only logged through TLog, so listeners get no error message.
 */
package cn.dalvinia.lemonheart.logic.http.userHomePage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;
import cn.dalvinia.lemonheart.util.TLog;

/**
 * 根据手机号获取用户个人中心
 */
public class GetUserHomePageLogic extends HttpBaseLogic {

	public void execute(String phoneNum,boolean isShowLoading) {
		// The phone number is encoded, so a value such as "+86 123" becomes "%2B86+123" instead of
		// the '+' being read as a space.
		String path = getPath("UserHomePageServlet") + "&targetPhoneNum=" + encode(phoneNum);
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams, isShowLoading);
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
		sendMessage(FusionCode.GET_USER_HOMEPAGE_SUCCESS, jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
		TLog.log("GetUserHomePageLogic: error:" + msg);
	}

}
