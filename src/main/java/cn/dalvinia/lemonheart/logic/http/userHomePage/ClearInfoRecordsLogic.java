/*
 * Calls DeleteAllMsgServlet with no parameters beyond what getPath supplies, and shows no loading
 * indicator. It sends the reply as CLEAR_INFO_RECORDS_SUCCESS or the error text as
 * CLEAR_INFO_RECORDS_ERROR.
 */
package cn.dalvinia.lemonheart.logic.http.userHomePage;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 清除个人中心信息记录
 */
public class ClearInfoRecordsLogic extends HttpBaseLogic {

	public void execute() {
		String path = getPath("DeleteAllMsgServlet");
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams, false);
	}

	@Override
	protected void onRequestSuccess(String jsonString) {
		sendMessage(FusionCode.CLEAR_INFO_RECORDS_SUCCESS,jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
		sendMessage(FusionCode.CLEAR_INFO_RECORDS_ERROR, msg);
	}

}
