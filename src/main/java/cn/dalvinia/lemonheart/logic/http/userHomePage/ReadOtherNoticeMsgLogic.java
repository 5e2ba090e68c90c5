package cn.dalvinia.lemonheart.logic.http.userHomePage;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 读取一条他人通知
 */
public class ReadOtherNoticeMsgLogic extends HttpBaseLogic {

	public void execute(int noticeId) {
		String path = getPath("inotice/readNoticeM") + "&noticeId=" + noticeId;
		startRequest(new RequestParams(path, 1), false);
	}

	@Override
	protected void onRequestSuccess(String result) {
		sendMessage(FusionCode.READ_OTHER_NOTICE_SUCCESS, result);
	}

	@Override
	protected void onRequestError(String error) {
	}
}
