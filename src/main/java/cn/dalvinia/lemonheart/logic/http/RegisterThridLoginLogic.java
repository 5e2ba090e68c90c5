/*
 * Registers a first channel login by sending phone number, city, channel and extraId to a fixed
 * server address, not through getPath, and reports the result to the handler with the
 * BIND_USER_PHONE_NUM codes.
 */
package cn.dalvinia.lemonheart.logic.http;

import android.net.Uri;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 首次第三方登录
 */
public class RegisterThridLoginLogic extends HttpBaseLogic {
	public void execute(String phoneNum, String city, String channel, String extraId){
		// Each value goes through Uri.encode, so an & or a space in, for example, the city cannot
		// split or break the query.
		String url = "http://app-server.example:8008/user/registerFromChannel?userPhoneNum="+Uri.encode(phoneNum)+"&userCity="+Uri.encode(city)+"&channel="+Uri.encode(channel)+"&extraId="+Uri.encode(extraId);
		RequestParams params = new RequestParams(url, 1);
		startRequest(params, true);
	}

	
	@Override
	protected void onRequestSuccess(String result) {
		sendMessage(FusionCode.BIND_USER_PHONE_NUM_SUCCESS, result);
	}

	@Override
	protected void onRequestError(String msg) {
		sendMessage(FusionCode.BIND_USER_PHONE_NUM_ERROR, msg);
	}
}
