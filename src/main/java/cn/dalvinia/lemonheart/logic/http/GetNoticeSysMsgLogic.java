/*
 * Pages through system notices from snotice/getMyNoticeListM by appending startRow to the getPath
 * URL, with startRequest's second flag false. The raw reply is posted as
 * GET_NOTICE_REQUEST_SUCCESS and the error text as GET_NOTICE_REQUEST_ERROR.
 */
package cn.dalvinia.lemonheart.logic.http;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetNoticeSysMsgLogic extends HttpBaseLogic {
	/**
	 * 方法描述：消息通知-系统消息
	 * 
	 * @param startRow
	 */
	public void execute(int startRow) {
		String path = getPath("snotice/getMyNoticeListM") + "&startRow=" + startRow;
		RequestParams requestParams = new RequestParams(path,
				1);
		startRequest(requestParams, false);
	}

	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.GET_NOTICE_REQUEST_SUCCESS, response);

	}

	@Override
	protected void onRequestError(String error) {
		sendMessage(FusionCode.GET_NOTICE_REQUEST_ERROR, error);

	}

}
