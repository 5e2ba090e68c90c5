/*
 * Sends an agree request for one news comment with a string state. Neither callback sends a
 * message, so the result is not reported to any receiver.
 */
package cn.dalvinia.lemonheart.logic.http.heartInformation;

import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class ApproveNewsCommentLogic extends HttpBaseLogic {

	public void execute(String commentId, String state) {
		
		String url = getPath("AgreeNCommentServlet");
		// commentId and state are appended as given, without encoding.
		url += "&commentId=" + commentId;
		url += "&state=" + state;
		
		RequestParams params = new RequestParams(url, 1);
		
		startRequest(params, false);
	}
	
	@Override
	protected void onRequestSuccess(String response) {

	}

	@Override
	protected void onRequestError(String error) {

	}

}
