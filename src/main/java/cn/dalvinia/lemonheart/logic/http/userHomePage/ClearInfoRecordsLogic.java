package cn.dalvinia.lemonheart.logic.http.userHomePage;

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
		sendMessage(2097308,jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
		sendMessage(2097481, msg);
	}

}
