/*
 * Asks a fixed servlet URL for the answer state of a match between two users and, on success,
 * sends only the "state" string from the JSON reply as CHECK_ANSWER_REQUEST_SUCCESS.
 */
package cn.dalvinia.lemonheart.logic.http;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckAnswerStateLogic extends HttpBaseLogic {

	public void execute(String userPhoneNum,String matchId,String targgetPhoneNum){
		String path = "http://api.heartline.example:8008/CheckAnswerStateServlet?debug=1&userPhoneNum="+userPhoneNum+"&matchid="+matchId+"&targGetPhoneNum="+targgetPhoneNum;
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams, false);
	}

	@Override
	protected void onRequestSuccess(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			// getString throws if "state" is missing; control then goes to the catch below and no
			// message is sent.
			String state = jsonObject.getString("state");
			sendMessage(FusionCode.CHECK_ANSWER_REQUEST_SUCCESS, state);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected void onRequestError(String error) {
		
	}
	
}
