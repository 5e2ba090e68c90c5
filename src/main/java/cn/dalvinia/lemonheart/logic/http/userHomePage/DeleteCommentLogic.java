/*
 * Deletes one comment by integer id through DeleteCommentServletN, with a loading indicator.
 * Success is sent as DELETE_COMMENT_SUCCESS; onRequestError has an empty body, so failures produce
 * no message.
 */
package cn.dalvinia.lemonheart.logic.http.userHomePage;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 删除评论
 */
public class DeleteCommentLogic extends HttpBaseLogic {

	public void execute(int commentId) {
		String path = getPath("DeleteCommentServletN") + "&commentId=" +commentId;
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams, true);
	}

	@Override
	protected void onRequestSuccess(String jsonString) {
		sendMessage(FusionCode.DELETE_COMMENT_SUCCESS,jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
	}

}
