/*
 * Reports a user by phone number to AddAccusationServlet, forwarding the response as REPORT and
 * toasting a success note, or toasting the error text.
 */
package cn.dalvinia.lemonheart.logic.home;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.HttpHelper;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class ReportLogic extends HttpBaseLogic {

	public void execute(String reportUserPhone) {
		String path = getPath("AddAccusationServlet");
		// The number is appended without URL encoding.
		path += "&accusedPhoneNum=" + reportUserPhone;

		RequestParams params = new RequestParams(path, HttpHelper.HTTP_REQUEEST_GET);
		startRequest(params, false);
	}

	@Override
	protected void onRequestSuccess(String result) {
		sendMessage(FusionCode.REPORT, result);
		showToast("举报成功");
	}

	@Override
	protected void onRequestError(String error) {
		// A failure sends no handler message, only the toast.
		showToast(error);
	}

}
