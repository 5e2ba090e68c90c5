/*
 * Requests the salon list for a phone number and reports the outcome as a message. The JSON body
 * is sent under GETSALONLIST_SUCCESS and the error text under GETSALONLIST_ERROR. The caller
 * chooses whether a loading indicator is shown; most other requests here fix that flag.
 */
package cn.dalvinia.lemonheart.logic.http.salonLogic;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 沙龙列表
 */
public class ListSalonLogic extends HttpBaseLogic {

	public void execute(String phonenum, boolean isShowLoading) {
		String path = "http://api.example:8008/ListSalonServlet?userPhoneNum=" + encode(phonenum) + "&debug=1";
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams, isShowLoading);
	}

	/**
	 * A null phone number is sent as the literal text "null", not left out.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	@Override
	protected void onRequestSuccess(String jsonString) {
		sendMessage(FusionCode.GETSALONLIST_SUCCESS, jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
		sendMessage(FusionCode.GETSALONLIST_ERROR, msg);
	}

}
