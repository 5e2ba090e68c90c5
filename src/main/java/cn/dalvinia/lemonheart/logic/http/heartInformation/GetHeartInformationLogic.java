/*
 * Loads a page of news, optionally filtered by theme. It reports the response under
 * GET_HEART_INFORMATION_SUCCESS, or the error text under GET_HEART_INFORMATION_ERROR.
 */
package cn.dalvinia.lemonheart.logic.http.heartInformation;

import android.net.Uri;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetHeartInformationLogic extends HttpBaseLogic {

	@Override
	protected void onRequestError(String error) {
		sendMessage(FusionCode.GET_HEART_INFORMATION_ERROR, error);
	}

	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.GET_HEART_INFORMATION_SUCCESS, response);
	}

	public void execute(String searchCenter, int startRow) {
		String otherPart = "&";
		String url = getPath("ListNewsServlet");
		// An empty searchCenter omits the theme parameter entirely. For example, "sleep" with
		// startRow 20 adds &theme=sleep&startRow=20, while "" with startRow 0 adds only
		// &startRow=0. searchCenter must not be null.
		if (!searchCenter.equals("")) {
			otherPart += "theme=" + Uri.encode(searchCenter);
			url += otherPart;
		}
		url += "&startRow=" + startRow;
		RequestParams params = new RequestParams(url, 1);
		startRequest(params, false);

	}

}
