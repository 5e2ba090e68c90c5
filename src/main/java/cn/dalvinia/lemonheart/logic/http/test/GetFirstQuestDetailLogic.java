package cn.dalvinia.lemonheart.logic.http.test;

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
		sendMessage(2097431, jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
		sendMessage(2097432, msg);
	}

}
