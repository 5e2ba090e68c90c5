/*
 * Submits a salon sign-up form. Seven form values, plus the current user's phone number read from
 * the SoftInfo singleton when execute runs, are URL-encoded into one query string. A success
 * forwards the JSON reply as APPLYSALON_SUCCESS. A failure shows the error text as a toast instead
 * of sending a message.
 */
package cn.dalvinia.lemonheart.logic.http.salonLogic;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;
import cn.dalvinia.lemonheart.util.SoftInfo;

/**报名沙龙
 */
public class AttendSalonLogic extends HttpBaseLogic {

	public void execute(String salonId, String name, String gender, String weiXin, String phoneNum, String age, String address) {
		// Each value is encoded on its own, so a name like "Li & Wang" arrives as one field
		// instead of splitting at the ampersand.
		String path = "http://api.example:8008/AttendSalonServlet?userPhoneNum="
				+ encode(SoftInfo.getInstance().userPhoneNum) + "&debug=1&name=" + encode(name) + "&gender=" + encode(gender) + "&weiXin=" + encode(weiXin)
				+ "&phoneNum=" + encode(phoneNum) + "&age=" + encode(age) + "&address=" + encode(address) + "&salonId=" + encode(salonId);
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams, false);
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
		sendMessage(FusionCode.APPLYSALON_SUCCESS, jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
		showToast(msg, 0);
	}

}
