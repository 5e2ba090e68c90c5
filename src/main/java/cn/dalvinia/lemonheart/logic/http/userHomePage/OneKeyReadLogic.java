/*
 * Marks all notices read by calling readAllNoticeM with no extra parameters, with a loading
 * indicator. Success is sent as ONE_KEY_READ_SUCCESS; onRequestError has an empty body, so a
 * failure sends no message.
 */
package cn.dalvinia.lemonheart.logic.http.userHomePage;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**一键已读
 */
public class OneKeyReadLogic extends HttpBaseLogic {

	public void execute() {
		String path = getPath("inotice/readAllNoticeM");
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams, true);
	}

	@Override
	protected void onRequestSuccess(String jsonString) {
		sendMessage(FusionCode.ONE_KEY_READ_SUCCESS, jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
	}

}
