/*
 * Sends one user's decision on a salon sign-up, with phone number, salon id and an integer state,
 * to a fixed server address. The JSON reply is forwarded as AGREESALON_SUCCESS. A failure is only
 * written to the log, so listeners receive no message for it.
 */
package cn.dalvinia.lemonheart.logic.http.salonLogic;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

import com.umeng.socialize.utils.Log;

/**同意报名沙龙
 */
public class AgreeSalonLogic extends HttpBaseLogic {

	public void execute(String userPhoneNum, String salonId, int state) {
		String path = "http://api.example:8008/AgreeSalonServlet?userPhoneNum=" + encode(userPhoneNum) + "&debug=1&salonId=" + encode(salonId)
				+ "&state=" + state;
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams, false);
	}

	/**
	 * String.valueOf turns a null argument into the text "null". For example, "a b&c" is encoded
	 * as "a+b%26c".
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
		sendMessage(FusionCode.AGREESALON_SUCCESS, jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
		Log.i("AgreeSalonLogic", "error==" + msg);
	}

}
