/*
 * Posts a comment on a test. The integer test id goes into the query as it is, while the comment
 * text is URL-encoded. The outcome is sent as ADD_TEST_COMMENT_SUCCESS or ADD_TEST_COMMENT_ERROR.
 */
package cn.dalvinia.lemonheart.logic.http.test;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 描述：添加测试评论
 */
public class AddTestCommentLogic extends HttpBaseLogic {

	public void execute(int testId, String comment) {
		// Encoding keeps spaces and '&' in the comment from breaking the query; for example, "ok &
		// fine" is sent as "ok+%26+fine".
		String path = getPath("test/addCommentM") + "&testId=" + testId + "&content=" + encode(comment);
		RequestParams params = new RequestParams(path, 1);
		startRequest(params, true);
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	@Override
	protected void onRequestSuccess(String jsonString) {
		sendMessage(FusionCode.ADD_TEST_COMMENT_SUCCESS, jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
		sendMessage(FusionCode.ADD_TEST_COMMENT_ERROR, msg);
	}

}
