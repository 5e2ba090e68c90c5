/*
 * Loads the test home list from a given startRow. The built URL and the raw reply are both logged
 * through TLog before the reply is sent as GET_ALL_TEST_SUCCESS. Errors are sent as
 * GET_ALL_TEST_ERROR.
 */
package cn.dalvinia.lemonheart.logic.http.test;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;
import cn.dalvinia.lemonheart.util.TLog;

/**
 * 描述：获取全部测试
 */
public class GetAllTestLogic extends HttpBaseLogic {

	public void execute(int startRow) {
		String path = getPath("test/getHomePageInfoM") + "&startRow=" + startRow; 
		TLog.log("---path==" + path);
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams, true);
	}
	
	@Override
	protected void onRequestSuccess(String jsonString) {
		TLog.log("---jsonString==" + jsonString);
		sendMessage(FusionCode.GET_ALL_TEST_SUCCESS, jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
		sendMessage(FusionCode.GET_ALL_TEST_ERROR, msg);
	}

}
