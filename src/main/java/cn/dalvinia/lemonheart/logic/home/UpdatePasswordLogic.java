/*
 * Sends a phone number and a new password to the password servlet, forwards the parsed reply as
 * UPDATEPASSWORD, and toasts any request error.
 */
package cn.dalvinia.lemonheart.logic.home;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.HttpHelper;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.component.httpOld.HttpHelperOld;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;
import cn.dalvinia.lemonheart.util.JsonUtil;

import org.json.JSONException;

public class UpdatePasswordLogic extends HttpBaseLogic {

	public void execute(final String userPhoneNum, final String pwd) {
		String path = HttpHelperOld.HEAD_URL + HttpHelperOld.UPDATEPASSWORD;
		// UPDATEPASSWORD ends in '?', so the first pair has no '&'; no value is URL encoded.
		path += "userPhoneNum=" + userPhoneNum + "&pwd=" + pwd + "&debug=1";

		RequestParams params = new RequestParams(path, HttpHelper.HTTP_REQUEEST_GET);
		startRequest(params, false);
	}

	@Override
	protected void onRequestSuccess(String result) {
		try {
			// A reply that fails to parse is only logged, so no message is sent.
			String strResult = JsonUtil.parseUpdatePassword(result);
			sendMessage(FusionCode.UPDATEPASSWORD, strResult);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRequestError(String error) {
		showToast(error);
	}

}
