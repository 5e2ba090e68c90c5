/*
 * Fetches the topic list with a fixed revision=3 parameter and forwards the result as
 * GET_TOPIC_SUCCESS or GET_TOPIC_ERROR. The two execute overloads build the same request and
 * differ only in the loading flag; the no-argument form always passes true.
 */
package cn.dalvinia.lemonheart.logic.http.secret;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 获取话题列表
 *
 */
public class GetTopicLogic extends HttpBaseLogic {

	public void execute(boolean showLoading) {
		String path = getPath("GetTopicServlet") + "&revision=3"; 
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams, showLoading);
	}

	public void execute() {
		String path = getPath("GetTopicServlet") + "&revision=3"; 
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams, true);
	}
	
	@Override
	protected void onRequestSuccess(String jsonString) {
		sendMessage(FusionCode.GET_TOPIC_SUCCESS, jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
		sendMessage(FusionCode.GET_TOPIC_ERROR, msg);
	}

}
