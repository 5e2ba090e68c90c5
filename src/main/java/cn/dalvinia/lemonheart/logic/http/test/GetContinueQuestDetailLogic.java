/*
 * Calls the continueTestM endpoint for one test id, always with a loading indicator. It sends the
 * JSON reply as GET_CONTINUE_QUESTION_DETAIL_SUCCESS, or the error text as
 * GET_CONTINUE_QUESTION_DETAIL_ERROR. The integer id needs no encoding.
 */
package cn.dalvinia.lemonheart.logic.http.test;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 描述：继续答题
 */
public class GetContinueQuestDetailLogic extends HttpBaseLogic {

	public void execute(int testId) {		
		String path = getPath("test/continueTestM") + "&testId=" + testId;
		RequestParams params = new RequestParams(path, 1);
		startRequest(params, true);
	}
	
	@Override
	protected void onRequestSuccess(String jsonString) {
		sendMessage(FusionCode.GET_CONTINUE_QUESTION_DETAIL_SUCCESS, jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
		sendMessage(FusionCode.GET_CONTINUE_QUESTION_DETAIL_ERROR, msg);
	}

}
