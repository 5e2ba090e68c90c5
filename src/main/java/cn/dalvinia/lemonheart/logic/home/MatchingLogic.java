/*
 * Requests a match from GetMatchedUserServlet using the given heart-rate text, then passes the raw
 * response or the error text on to handlers.
 */
package cn.dalvinia.lemonheart.logic.home;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.HttpHelper;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class MatchingLogic extends HttpBaseLogic {

	public void execute(String theme, String heartBeats) {
		String path = getPath("GetMatchedUserServlet");

		// 主题固定为“未设置”
		path += "&theme=" + "未设置";
		// Appended as given, with no encoding.
		path += "&heartbeat=" + heartBeats;

		RequestParams params = new RequestParams(path, HttpHelper.HTTP_REQUEEST_GET);
		startRequest(params, false);
	}

	@Override
	protected void onRequestSuccess(String result) {
		// The body is not parsed here; receivers of SUCCESS_MATCHING get the raw string.
		sendMessage(FusionCode.SUCCESS_MATCHING, result);
	}

	@Override
	protected void onRequestError(String error) {
		sendMessage(FusionCode.FAIL_MATCHING, error);
	}

}
