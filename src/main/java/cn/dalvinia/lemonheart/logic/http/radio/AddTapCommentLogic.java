/*
 * Posts a comment on a tap. execute puts the tap id and the encoded comment text into the
 * tap/addCommentM URL and starts the request. On success the server's reply is forwarded under
 * ADD_TAP_COMMENT_SUCCESS. A failure sends nothing.
 */
package cn.dalvinia.lemonheart.logic.http.radio;

import android.net.Uri;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 增加音频评论
 */
public class AddTapCommentLogic extends HttpBaseLogic {
	public AddTapCommentLogic() {
	}

	/**
	 * tapId is a number, so it is appended without encoding. Only the free-text content needs
	 * escaping.
	 */
	public void execute(int tapId, String content) {
		// content is URL-encoded and appended to the query after tapId.
		String url = getPath("tap/addCommentM") + "&tapId=" + tapId + "&content=" + Uri.encode(content);
		RequestParams mParams = new RequestParams(url, 1);
		this.startRequest(mParams, true);
	}

	@Override
	protected void onRequestSuccess(String msg) {
		sendMessage(FusionCode.ADD_TAP_COMMENT_SUCCESS, msg);
	}

	@Override
	protected void onRequestError(String msg) {
	}
}
