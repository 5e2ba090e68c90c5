/*
 * Loads the comment list for one target identified by phone number. On success the raw response is
 * sent as GET_COMMENT_SUCCESS; on failure finishActivity is called instead of sending any message.
 */
package cn.dalvinia.lemonheart.logic.http.expert;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetCommentLogic extends HttpBaseLogic {

	public void execute(String targetPhoneNum) {
		
		String url = getPath("GetCommentListServlet");
		// The phone number is appended as given, without URL encoding.
		url += "&targetPhoneNum=" + targetPhoneNum;
		
		RequestParams params = new RequestParams(url, 1);
		
		startRequest(params, true);
	}

	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.GET_COMMENT_SUCCESS, response);
	}

	@Override
	protected void onRequestError(String error) {
		finishActivity();
	}
}
