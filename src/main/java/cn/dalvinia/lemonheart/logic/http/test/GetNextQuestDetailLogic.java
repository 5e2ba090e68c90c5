package cn.dalvinia.lemonheart.logic.http.test;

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
		sendMessage(2097433, jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
		sendMessage(2097434, msg);
	}

}
