/*
 * Fetches the detail of one theme by numeric themeId and forwards the raw response under
 * GET_THEMES_DETAIL_SUCCESS. An error produces no message, so a receiver waiting on that code gets
 * nothing back.
 */
package cn.dalvinia.lemonheart.logic.http.expert;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetExpertTopicDetailLogic extends HttpBaseLogic {

	public void execute(int themeId) {
		String url = getPath("theme/getThemeDetailM");
		url += "&themeId=" + themeId;
		RequestParams params = new RequestParams(url, 1);
		startRequest(params, true);
	}
	
	
	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.GET_THEMES_DETAIL_SUCCESS, response);
	}
	
	@Override
	protected void onRequestError(String error) {

	}
}
