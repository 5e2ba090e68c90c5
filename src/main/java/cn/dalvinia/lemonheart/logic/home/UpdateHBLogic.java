/*
 * Uploads a heart-rate reading through UpdateUserInfoServlet and sends the response or the error
 * under the same UPDATE_HEARTBEAT code, toasting errors too.
 */
package cn.dalvinia.lemonheart.logic.home;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.HttpHelper;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 上报心率 /UpdateUserInfoServlet?column=user_hb&value=
 */
public class UpdateHBLogic extends HttpBaseLogic {

	public void execute(String hearBeats) {

		String path = getPath("UpdateUserInfoServlet");
		path += "&column=user_hb";
		// The reading is appended unencoded.
		path += "&value=" + hearBeats;

		RequestParams params = new RequestParams(path, HttpHelper.HTTP_REQUEEST_GET);
		startRequest(params, false);
	}

	@Override
	protected void onRequestSuccess(String result) {
		sendMessage(FusionCode.UPDATE_HEARTBEAT, result);
	}

	@Override
	protected void onRequestError(String error) {
		// Success and failure share UPDATE_HEARTBEAT, so receivers must tell them apart by the
		// text.
		sendMessage(FusionCode.UPDATE_HEARTBEAT, error);
		showToast(error);
	}
}
