/*
 * Requests one page of the notice list starting at the given row, forwards the raw JSON as
 * GET_NOTICE_REQUEST_SUCCESS, or shows the error as a toast.
 */
package cn.dalvinia.lemonheart.logic.http;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 获取通知消息列表逻辑类
 */
public class GetNoticeMsgLogic extends HttpBaseLogic {
	
	/**
	 * Each call starts a new request; which page is fetched depends only on the caller's startRow.
	 */
	public void execute(int startRow) {
		String getStr = getPath("GetNoticeListServlet");
		getStr += "&startRow="+startRow;
		RequestParams requestParams = new RequestParams(getStr, 1);
		startRequest(requestParams, false);
	}

	@Override
	protected void onRequestSuccess(String jsonString) {
		sendMessage(FusionCode.GET_NOTICE_REQUEST_SUCCESS, jsonString);
	}

	@Override
	protected void onRequestError(String error) {
		showToast(error);
	}

}
