package cn.dalvinia.lemonheart.logic.http.userHomePage;

import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 获取其他通知
 *
 */
public class GetOtherNoticeMsgLogic extends HttpBaseLogic {

	public void execute(int startrow) {
		String path = getPath("inotice/getMyNoticeListM") + "&startRow="+ startrow;
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams, true);
	}

	@Override
	protected void onRequestSuccess(String jsonString) {
		sendMessage(2097359, jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
	}

}
