/*
 * Sends an agree request for a news item with an integer state. On success it sends
 * APPROVE_NEWS_SUCCESS with no payload, because the response body is not passed on; an error sends
 * nothing.
 */
package cn.dalvinia.lemonheart.logic.http.heartInformation;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class ApproveNewsLogic extends HttpBaseLogic {

	public void execute(String newsId, int state) {
		String url = getPath("AgreeNewsServlet");
		url += "&newsId=" + newsId;
		url += "&state=" + state;
		RequestParams params = new RequestParams(url, 1);
		startRequest(params, false);
	}

	@Override
	protected void onRequestSuccess(String response) {
		sendEmptyMessage(FusionCode.APPROVE_NEWS_SUCCESS);
	}

	@Override
	protected void onRequestError(String error) {

	}

}
