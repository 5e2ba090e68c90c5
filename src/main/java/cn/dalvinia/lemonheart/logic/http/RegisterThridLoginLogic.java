package cn.dalvinia.lemonheart.logic.http;

import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 首次第三方登录
 */
public class RegisterThridLoginLogic extends HttpBaseLogic {
	public void execute(String phoneNum, String city, String channel, String extraId){
		String url = "http://app-server.example:8008/user/registerFromChannel?userPhoneNum="+phoneNum+"&userCity="+city+"&channel="+channel+"&extraId="+extraId;
		RequestParams params = new RequestParams(url, 1);
		startRequest(params, true);
	}
	
	@Override
	protected void onRequestSuccess(String result) {
		sendMessage(2097477, result);
	}

	@Override
	protected void onRequestError(String msg) {
		sendMessage(2097478, msg);
	}
}
