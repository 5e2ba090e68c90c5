/*
 * Logs in through a channel account by sending channel, extraId and version to a fixed server
 * address. On success the response is passed to SoftInfo.initThird and GET_THRID_LOGIN_SUCCESS is
 * sent with an empty payload, so receivers must read the login state from SoftInfo rather than
 * from the message. Errors are forwarded with GET_THRID_LOGIN_ERROR.
 */
package cn.dalvinia.lemonheart.logic.http;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;
import cn.dalvinia.lemonheart.util.SoftInfo;

/**
 * 第三方登录
 */
public class VerifyOtherLoginLogic extends HttpBaseLogic {
	public void execute(String channel, String extraId, String version){
		String url = "http://app-server.example:8008/user/loginFromChannel?channel="+channel+"&extraId="+extraId+"&version="+version;
		RequestParams params = new RequestParams(url, 1);
		startRequest(params, true);
	}
	
	@Override
	protected void onRequestSuccess(String result) {
		// Runs before the message is sent, so SoftInfo is already updated when the handler is
		// notified.
		SoftInfo.getInstance().initThird(result);
		sendMessage(FusionCode.GET_THRID_LOGIN_SUCCESS, "");
	}

	@Override
	protected void onRequestError(String msg) {
		sendMessage(FusionCode.GET_THRID_LOGIN_ERROR, msg);
	}
}
