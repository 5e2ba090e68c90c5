package cn.dalvinia.lemonheart.logic.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 首次第三方登录
 */
public class RegisterThridLoginLogic extends HttpBaseLogic {
	public void execute(String phoneNum, String city, String channel, String extraId){
		String url = "http://app-server.example:8008/user/registerFromChannel?userPhoneNum="+encode(phoneNum)+"&userCity="+encode(city)+"&channel="+encode(channel)+"&extraId="+encode(extraId);
		RequestParams params = new RequestParams(url, 1);
		startRequest(params, true);
	}

	private static String encode(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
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
