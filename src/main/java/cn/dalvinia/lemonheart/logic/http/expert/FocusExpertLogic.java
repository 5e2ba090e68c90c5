/*
 * Fetches the list of followed experts: execute builds a request from a fixed servlet name with no
 * extra parameters, and a successful response is forwarded unchanged to the receiver under
 * FOCUS_EXPERT_SUCCESS.
 */
package cn.dalvinia.lemonheart.logic.http.expert;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 主界面-关注过的专家
 */
public class FocusExpertLogic extends HttpBaseLogic {

	public void execute() {
		
		String url = getPath("focusExpertServlet");
		
		RequestParams params = new RequestParams(url, 1);
		startRequest(params, true);
	}

	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.FOCUS_EXPERT_SUCCESS, response);
	}

	@Override
	protected void onRequestError(String error) {

	}

	
}
