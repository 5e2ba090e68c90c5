package cn.dalvinia.lemonheart.logic.http.userHomePage;

import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 删除其他通知
 *
 */
public class DelOtherNoticeMsgLogic extends HttpBaseLogic {

	public void execute(int noticeid) {
		String path = getPath("inotice/deleteNoticeM") +"&noticeId="+noticeid;
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams, true);
	}

	@Override
	protected void onRequestSuccess(String jsonString) {
		sendMessage(2097361, jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
	}

}
