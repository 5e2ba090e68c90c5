/*
 * Reports a new chat's theme, heart rate and partner number to AddChatLogServlet, then forwards
 * the returned chatId to handlers, or the error text on failure.
 */
package cn.dalvinia.lemonheart.logic.home;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.HttpHelper;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatLogLogic extends HttpBaseLogic {


	public void execute(String theme, int heartbeat, String targetPhoneNum) {
		// Each parameter is appended with a leading '&' onto what getPath returns, without URL
		// encoding.
		String path = getPath("AddChatLogServlet");
		path += "&theme=" + theme;
		path += "&heartbeat=" + heartbeat;
		path += "&targetPhoneNum=" + targetPhoneNum;
		RequestParams params = new RequestParams(path, HttpHelper.HTTP_REQUEEST_GET);
		startRequest(params, false);
	}

	@Override
	protected void onRequestSuccess(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// A missing chatId throws JSONException, which is only logged, so no message is sent.
			String chatId = jsonObject.getString("chatId");
			sendMessage(FusionCode.SUCCESS_ADDCHATLOG, chatId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onRequestError(String error) {
		sendMessage(FusionCode.FAIL_ADDCHATLOG, error);
	}
}
