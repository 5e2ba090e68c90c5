package cn.dalvinia.lemonheart.logic.http.test;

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
		sendMessage(2097439, jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
		sendMessage(2097440, msg);
	}

}
