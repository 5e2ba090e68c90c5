/*
 * Calls the getFirstQuestM endpoint for one test id, always with a loading indicator. It sends the
 * JSON reply as GET_FIRST_QUESTION_DETAIL_SUCCESS, or the error text as
 * GET_FIRST_QUESTION_DETAIL_ERROR. The integer id is added to the query without encoding.
 */
package cn.dalvinia.lemonheart.logic.http.test;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 描述：获取首题
 */
public class GetFirstQuestDetailLogic extends HttpBaseLogic {

	public void execute(int testId) {		
		String path = getPath("test/getFirstQuestM") + "&testId=" + testId; 
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams, true);
	}
	
	@Override
	protected void onRequestSuccess(String jsonString) {
		sendMessage(FusionCode.GET_FIRST_QUESTION_DETAIL_SUCCESS, jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
		sendMessage(FusionCode.GET_FIRST_QUESTION_DETAIL_ERROR, msg);
	}

}
