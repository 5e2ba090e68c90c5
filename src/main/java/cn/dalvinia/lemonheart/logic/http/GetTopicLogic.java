/*
 * Fetches a random set of questions, parses the questionList array in the reply into TopicModel
 * objects and posts the list as GET_THEME_TOPIC_SUCCESS. A parse failure and a request failure
 * both post GET_THEM_TOPIC_ERROR, the first with the exception text and the second with the error
 * string.
 */
package cn.dalvinia.lemonheart.logic.http;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;
import cn.dalvinia.lemonheart.model.TopicModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTopicLogic extends HttpBaseLogic {
 
	public void execute() {
		String path=getPath("GetRandomQuestionServlet");
	    RequestParams requestParams = new RequestParams(path, 1);
	    startRequest(requestParams,true);
	}

	@Override
	protected void onRequestSuccess(String response) {
		List<TopicModel> list = new ArrayList<TopicModel>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jsonArray = jsonObject.getJSONArray("questionList");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jObject = jsonArray.getJSONObject(i);
				TopicModel topicModel = new TopicModel(jObject);
				list.add(topicModel);
			}
			// The list is sent only after every entry parses; one bad element drops the whole list
			// and takes the error path instead.
			sendMessage(FusionCode.GET_THEME_TOPIC_SUCCESS, list);
		} catch (JSONException e) {
			e.printStackTrace();
			sendMessage(FusionCode.GET_THEM_TOPIC_ERROR, e.toString());
		}

		
	}

	@Override
	protected void onRequestError(String error) {
		sendMessage(FusionCode.GET_THEM_TOPIC_ERROR, error);	
		
	}

}
