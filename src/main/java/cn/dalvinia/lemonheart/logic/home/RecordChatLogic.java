/*
 * Sends a chat id to RecordChatDurationServlet; the result and any error are both dropped, so
 * callers get no message back.
 */
package cn.dalvinia.lemonheart.logic.home;

import cn.dalvinia.lemonheart.component.http.HttpHelper;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/*
 * 记录聊天时长
 */
public class RecordChatLogic extends HttpBaseLogic {
	public void execute(String chatId) {
		String path = getPath("RecordChatDurationServlet");
		// The id is appended unencoded after getPath's result.
		path += "&chatId=" + chatId;

		RequestParams params = new RequestParams(path, HttpHelper.HTTP_REQUEEST_GET);
		startRequest(params, false);
	}

	@Override
	protected void onRequestSuccess(String result) {
	}

	@Override
	protected void onRequestError(String error) {
	}

}
