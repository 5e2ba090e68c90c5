/*
 * Deletes one test comment, identified by both test id and comment id, without a loading
 * indicator. Success forwards the reply as DELETE_TEST_COMMENT_SUCCESS. onRequestError has an
 * empty body, so a failure sends no message.
 */
package cn.dalvinia.lemonheart.logic.http.test;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 描述：删除评论
 */
public class DeleteTestCommentLogic extends HttpBaseLogic {

	public void execute(int testId, int commentId) {
		String path = getPath("test/delCommentM") + "&testId=" + testId + "&commentId=" + commentId;
		RequestParams params = new RequestParams(path, 1);
		startRequest(params, false);
	}

	@Override
	protected void onRequestSuccess(String jsonString) {
		sendMessage(FusionCode.DELETE_TEST_COMMENT_SUCCESS, jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
	}

}
