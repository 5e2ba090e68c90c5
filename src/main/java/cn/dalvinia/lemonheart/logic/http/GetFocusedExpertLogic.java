/*
 * Requests the expert list for a target phone number from FocusOperateServlet with
 * method=expertlist and posts the raw reply as GET_FOCUSED_EXPERT_SUCCESS. Errors send no message,
 * so callers must not wait for one.
 */
package cn.dalvinia.lemonheart.logic.http;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetFocusedExpertLogic extends HttpBaseLogic {
	public void execute(String targgetPhoneNum) {
		String path = getPath("FocusOperateServlet");
		path += "&method=expertlist&targetPhoneNum=" + targgetPhoneNum;
		RequestParams requestParams = new RequestParams(path,
				1);
		startRequest(requestParams, true);
	}

	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.GET_FOCUSED_EXPERT_SUCCESS, response);

	}

	@Override
	protected void onRequestError(String error) {

	}

}
