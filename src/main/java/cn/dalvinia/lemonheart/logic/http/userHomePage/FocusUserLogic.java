/*
 * Follows or unfollows another user through FocusOperateServlet with a loading indicator. It sends
 * the reply as FOCUS_REQUEST_SUCCESS or the error text as FOCUS_REQUEST_ERROR; the same codes are
 * used for both directions.
 */
package cn.dalvinia.lemonheart.logic.http.userHomePage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**关注或取消关注用户
 */
public class FocusUserLogic extends HttpBaseLogic {

	/**
	 * The query always names the target phone number, and the boolean picks the method: true adds
	 * method=focus, false adds method=removefocus. One call therefore covers both follow and
	 * unfollow.
	 */
	public void execute(String numToFocus,boolean isFocus) {
		String path = getPath("FocusOperateServlet") + "&targetPhoneNum=" + encode(numToFocus);
		if(isFocus){
			path += "&method=focus";
		} else {
			path += "&method=removefocus";
		}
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
		sendMessage(FusionCode.FOCUS_REQUEST_SUCCESS, jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
		sendMessage(FusionCode.FOCUS_REQUEST_ERROR, msg);
	}

}
