/*
 * Marks a notice as read by sending noticeId to snotice/readNoticeM and reports success (raw
 * response) and failure (error message) to the handler under separate READ_NOTICE codes.
 */
package cn.dalvinia.lemonheart.logic.http;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 标记已读
 */
public class ReadNoticeLogic extends HttpBaseLogic {
	public void execute(String noticeId) {
		// noticeId is appended without URL encoding.
		String url = getPath("snotice/readNoticeM")+"&noticeId="+noticeId;
		RequestParams params = new RequestParams(url, 1);
		startRequest(params, false);
	}
	
	@Override
	protected void onRequestSuccess(String result) {
		sendMessage(FusionCode.READ_NOTICE_SUCCESS, result);
	}

	@Override
	protected void onRequestError(String msg) {
		sendMessage(FusionCode.READ_NOTICE_ERROR, msg);
	}
}
