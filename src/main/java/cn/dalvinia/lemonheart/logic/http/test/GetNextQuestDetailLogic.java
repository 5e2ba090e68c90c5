/*
 * Calls the getNextQuestM endpoint with both the current question id and the chosen option id, so
 * the reply can depend on the answer given. It sends the reply as
 * GET_NEXT_QUESTION_DETAIL_SUCCESS, or the error text as GET_NEXT_QUESTION_DETAIL_ERROR.
 */
package cn.dalvinia.lemonheart.logic.http.test;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 描述：获取某题的下一题
 */
public class GetNextQuestDetailLogic extends HttpBaseLogic {

	public void execute(int questId, int optionId) {		
		String path = getPath("test/getNextQuestM") + "&questId=" + questId + "&optionId="+optionId;
		RequestParams params = new RequestParams(path, 1);
		startRequest(params, true);
	}
	
	@Override
	protected void onRequestSuccess(String jsonString) {
		sendMessage(FusionCode.GET_NEXT_QUESTION_DETAIL_SUCCESS, jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
		sendMessage(FusionCode.GET_NEXT_QUESTION_DETAIL_ERROR, msg);
	}

}
