/*
 * Searches experts by keyword, one page at a time starting at startRow. Both outcomes are
 * reported: success as GET_EXPERT_BY_KEYWORDS_SUCCESS with the response, failure as
 * GET_EXPERT_BY_KEYWORDS_ERROR with the error text.
 */
package cn.dalvinia.lemonheart.logic.http.expert;

import android.net.Uri;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetExpertByKeywordsLogic extends HttpBaseLogic {

	public void execute(String key, int startRow) {
		String url = getPath("GetExpertByKeywordServlet");
		// Uri.encode escapes spaces, '&' and non-ASCII text, so the keyword stays a single query
		// value.
		url += "&keyword=" + Uri.encode(key);
		url += "&startRow=" + startRow;
		
		RequestParams params = new RequestParams(url, 1);
		
		startRequest(params, true);
	}
	
	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.GET_EXPERT_BY_KEYWORDS_SUCCESS, response);
	}

	@Override
	protected void onRequestError(String error) {
		sendMessage(FusionCode.GET_EXPERT_BY_KEYWORDS_ERROR, error);
	}
}
