/*
 * Submits a user's answer state for a match to a fixed server address, not through getPath, and
 * forwards the response or the error message to the handler with the SUBMIT_ANSWER codes.
 */
package cn.dalvinia.lemonheart.logic.http;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 提交答题状态(state)
 */
public class SubmitAnswerStateLogic extends HttpBaseLogic {
	public void execute(String userPhoneNum,String matchId,String state) {
		// The query key is lowercase matchid although the argument is matchId; debug=1 is always
		// sent, and the three values are appended without encoding.
		String url = "http://app-server.example:8008/SubmitAnswerStateServlet?debug=1&userPhoneNum="+userPhoneNum+"&matchid="+matchId+"&state="+state;
		RequestParams params = new RequestParams(url, 1);
		startRequest(params, false);
	}
	
	@Override
	protected void onRequestSuccess(String result) {
		sendMessage(FusionCode.SUBMIT_ANSWER_REQUEST_SUCCESS, result);
	}

	@Override
	protected void onRequestError(String msg) {
		sendMessage(FusionCode.SUBMIT_ANSWER_REQUEST_ERROR, msg);
	}
}
