/*
 * Sends accusedPhoneNum to AddAccusationServlet; both callbacks are empty, so the caller gets no
 * message, toast or result either way.
 */
package cn.dalvinia.lemonheart.logic.http;

import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 举报某人
 */
public class ReportLogic extends HttpBaseLogic {
	public void excute(String accusedPhoneNum){
		// The phone number is appended without URL encoding.
		String url = getPath("AddAccusationServlet")+"&accusedPhoneNum="+accusedPhoneNum;
		RequestParams params = new RequestParams(url, 1);
		startRequest(params, false);
	}

	@Override
	protected void onRequestSuccess(String result) {
	}

	@Override
	protected void onRequestError(String msg) {

	}
}
