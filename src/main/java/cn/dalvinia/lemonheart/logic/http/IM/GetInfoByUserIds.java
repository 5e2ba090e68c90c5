/*
 * Looks up user info for a userIds string through user/getInfoByUserIds and reports both outcomes
 * to the handler, the raw response on success and the error message on failure, without showing a
 * toast.
 */
package cn.dalvinia.lemonheart.logic.http.IM;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 获取用户信息列表
 */
public class GetInfoByUserIds extends HttpBaseLogic {
	/**
	 * 获取用户信息列表
	 */
	public void execute(String userIds){
		// userIds is appended as given, with no URL encoding, so the caller must pass it already
		// in the form the server reads.
		String url = getPath("user/getInfoByUserIds")+"&userIds="+userIds;
		RequestParams params = new RequestParams(url, 1);
		startRequest(params, false);
	}
	
	@Override
	protected void onRequestSuccess(String result) {
		sendMessage(FusionCode.GET_CHAT_USER_INFO_SUCCESS, result);
	}

	@Override
	protected void onRequestError(String msg) {
		sendMessage(FusionCode.GET_CHAT_USER_INFO_ERROR, msg);
	}
}
