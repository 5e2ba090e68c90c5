/*
 * Deletes one system notice by id. On success a fixed toast is shown first, then the JSON reply is
 * sent as DEL_NOTICE_SUCCESS. On failure the error text is sent as DEL_NOTICE_ERROR, with no
 * toast.
 */
package cn.dalvinia.lemonheart.logic.http.secret;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 管理员删除系统通知
 */
public class DeleteNoticeLogic extends HttpBaseLogic {

	public void execute(String noticeId) {
		// The id is added with '&', which assumes the URL from getPath already has a query part.
		String path = getPath("DeleteSystemNoticeServlet") + "&noticeId=" + encode(noticeId);
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams, false);
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
	
	@Override
	protected void onRequestSuccess(String jsonString) {
		showToast("删除成功");
		sendMessage(FusionCode.DEL_NOTICE_SUCCESS, jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
		sendMessage(FusionCode.DEL_NOTICE_ERROR, msg);
	}

}
