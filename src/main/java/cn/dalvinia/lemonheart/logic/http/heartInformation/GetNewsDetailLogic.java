/*
 * Fetches one news item by newsId and reports either GET_NEWS_DETAIL_SUCCESS with the response or
 * GET_NEWS_DETAIL_FAIL with the error text. It uses the same servlet as GetNewsLogic but sends
 * newsId instead of dateString.
 */
package cn.dalvinia.lemonheart.logic.http.heartInformation;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetNewsDetailLogic extends HttpBaseLogic {

	public void execute(String newsId) {

		String url = getPath("ShowNewsServlet");
		url += "&newsId=" + newsId;
		RequestParams params = new RequestParams(url, 1);
		startRequest(params, true);
		
	}

	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.GET_NEWS_DETAIL_SUCCESS, response);
	}

	@Override
	protected void onRequestError(String error) {
		sendMessage(FusionCode.GET_NEWS_DETAIL_FAIL, error);
	}
}
