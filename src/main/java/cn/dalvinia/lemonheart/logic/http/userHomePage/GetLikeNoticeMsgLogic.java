/*
 * Fetches the list from GetNoticeListServletA, starting at the given startRow, with a loading
 * indicator. The JSON reply is sent as GET_LIKE_NOTICE_SUCCESS and the error text as
 * GET_LIKE_NOTICE_ERROR, so a listener can handle both.
 */
package cn.dalvinia.lemonheart.logic.http.userHomePage;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 获取我喜欢的小喇叭
 *
 */
public class GetLikeNoticeMsgLogic extends HttpBaseLogic {

	public void execute(int startrow) {
		String path = getPath("GetNoticeListServletA") + "&startRow="+ startrow;
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams, true);
	}

	@Override
	protected void onRequestSuccess(String jsonString) {
		sendMessage(FusionCode.GET_LIKE_NOTICE_SUCCESS, jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
		sendMessage(FusionCode.GET_LIKE_NOTICE_ERROR, msg);
	}

}
