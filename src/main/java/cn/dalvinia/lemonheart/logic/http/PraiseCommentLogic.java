/*
 * Sends an action on a comment to PraiseCommentServletA, appending commentId and the method
 * argument, sent as the action parameter, to the getPath URL. The raw reply is posted as
 * PRAISE_COMMENT_REQUEST_SUCCESS and the error text as PRAISE_COMMENT_REQUEST_ERROR.
 */
package cn.dalvinia.lemonheart.logic.http;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class PraiseCommentLogic extends HttpBaseLogic {
	public void execute(String commentId, String method) {
		String path = getPath("PraiseCommentServletA");
		path += "&commentId=" + commentId;
		path += "&action=" + method;
		RequestParams requestParams = new RequestParams(path,
				1);
		startRequest(requestParams, false);
	}

	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.PRAISE_COMMENT_REQUEST_SUCCESS, response);

	}

	@Override
	protected void onRequestError(String error) {
		sendMessage(FusionCode.PRAISE_COMMENT_REQUEST_ERROR, error);

	}

	
}
