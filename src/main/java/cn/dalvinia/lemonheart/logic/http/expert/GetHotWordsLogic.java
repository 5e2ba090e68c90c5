/*
 * Requests the current hot search words with no parameters and passes the raw response to the
 * receiver as GET_HOTWORD_SUCCESS; a failed request sends no message.
 */
package cn.dalvinia.lemonheart.logic.http.expert;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetHotWordsLogic extends HttpBaseLogic {

	public void execute() {
		
		String url = getPath("GetHotWordServlet");
		
		RequestParams params = new RequestParams(url, 1);

		startRequest(params, true);
	}

	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.GET_HOTWORD_SUCCESS, response);
	}

	@Override
	protected void onRequestError(String error) {
		
	}
}
