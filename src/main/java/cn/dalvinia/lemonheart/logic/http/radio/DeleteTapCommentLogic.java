/*
 * Deletes one comment from a tap by sending both ids to tap/delCommentM. On success the response
 * text is forwarded under DELETE_TAP_COMMENT_SUCCESS. A failed request produces no message.
 */
package cn.dalvinia.lemonheart.logic.http.radio;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 删除音频评论
 */
public class DeleteTapCommentLogic extends HttpBaseLogic {
	public DeleteTapCommentLogic() {

	}

	public void execute(int tapId, int commentId) {
		// Both ids are needed. For example, tapId 7 and commentId 42 add "&tapId=7&commentId=42".
		String path = getPath("tap/delCommentM") + "&tapId=" + tapId
				+ "&commentId=" + commentId;
		RequestParams mParams = new RequestParams(path, 1);
		this.startRequest(mParams, false);
	}

	@Override
	protected void onRequestSuccess(String msg) {
		sendMessage(FusionCode.DELETE_TAP_COMMENT_SUCCESS, msg);
	}

	@Override
	protected void onRequestError(String msg) {
	}
}
