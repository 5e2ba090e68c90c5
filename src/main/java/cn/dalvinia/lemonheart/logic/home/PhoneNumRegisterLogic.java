/*
 * Registers a user by sending phone number, password, sex, city and app version to the register
 * servlet, then forwards the server's error field under PHONE_NUM_REGISTER. Success and failure
 * share that code, so receivers must tell them apart by the text.
 */
package cn.dalvinia.lemonheart.logic.home;

import android.net.Uri;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.HttpHelper;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.component.httpOld.HttpHelperOld;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;
import cn.dalvinia.lemonheart.util.AppConfigs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册逻辑
 * 
 */
public class PhoneNumRegisterLogic extends HttpBaseLogic {

	public void execute(String username, String pwd, String sex, String city) {

		String path = HttpHelperOld.HEAD_URL + HttpHelperOld.USER_REGIST;
		// USER_REGIST ends in '?', so the first pair needs no '&'; Uri.encode escapes reserved
		// characters, e.g. "a b" becomes "a%20b".
		path += "userPhoneNum=" + Uri.encode(username);
		// The password goes as typed, as LoginLogic and UpdatePasswordLogic send it, so that the
		// stored password matches the one a later login sends.
		path += "&userPwd=" + pwd;
		path += "&userSex=" + Uri.encode(sex);
		path += "&userCity=" + Uri.encode(city);
		path += "&version=" + AppConfigs.getInstance().getVersion(context);

		RequestParams params = new RequestParams(path, HttpHelper.HTTP_REQUEEST_GET);
		startRequest(params, true);
	}

	@Override
	protected void onRequestSuccess(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// If the JSON has no error key, getString throws and nothing is sent.
			String error = jsonObject.getString("error");
			sendMessage(FusionCode.PHONE_NUM_REGISTER, error);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRequestError(String error) {
		sendMessage(FusionCode.PHONE_NUM_REGISTER, error);
	}

}
