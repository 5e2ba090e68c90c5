/*
 * Deletes one notice by id through the deleteNoticeM endpoint, with a loading indicator. Only
 * success is reported, as DEL_OTHER_NOTICE_SUCCESS; onRequestError has an empty body and sends
 * nothing.
 */
package cn.dalvinia.lemonheart.logic.http.userHomePage;

import cn.dalvinia.lemonheart.common.FusionCode;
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
		sendMessage(FusionCode.DEL_OTHER_NOTICE_SUCCESS, jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
	}

}
