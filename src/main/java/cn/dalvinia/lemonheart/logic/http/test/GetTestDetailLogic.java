package cn.dalvinia.lemonheart.logic.http.test;

import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 描述：获取测试详情
 */
public class GetTestDetailLogic extends HttpBaseLogic {

	public void execute(int testId) {		
		String path = getPath("test/getTestDetailM") + "&testId=" + testId;
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams, true);
	}
	
	@Override
	protected void onRequestSuccess(String jsonString) {
		sendMessage(2097421, jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
		sendMessage(2097422, msg);
	}

}
