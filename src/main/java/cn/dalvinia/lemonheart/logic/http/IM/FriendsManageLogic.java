/*
 * Sends one friend operation to the FriendOperateServlet path and, on success, forwards the raw
 * response to the handler under a message code picked by that operation. The operation name is
 * kept in a field between execute and the success callback, so the code sent matches the most
 * recent execute call. A failed request only shows its message as a toast.
 */
package cn.dalvinia.lemonheart.logic.http.IM;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 *好友及关注人管理Logic类
 */
public class FriendsManageLogic extends HttpBaseLogic {
	/**
	 * Written by execute and read by onRequestSuccess, so a later execute overwrites it before an
	 * earlier request's success callback runs.
	 */
	private String curMethod;
	public final String ADD_FRIENDS = "add";
	public final String AGREE_APPLY = "agree";
	public final String DISAGREE_APPLY = "disagree";
	public final String GET_LIST = "list";
	public final String DELETE_FRIENDS = "delete";
	
	/**
	 *	执行方法
	 */
	public void execute(String targetPhoneNum,String method, boolean isClick){
		curMethod = method;
		String url = getPath("FriendOperateServlet")+"&method="+method;
		// equals is called on the argument, so null throws NullPointerException; pass an empty
		// string to leave targetPhoneNum off the URL.
		if (!targetPhoneNum.equals("")) {
			url = url + "&targetPhoneNum="+targetPhoneNum;
		}
		RequestParams params = new RequestParams(url, 1);
		startRequest(params, isClick);
	}
	
	@Override
	protected void onRequestSuccess(String result) {
		// A method string equal to none of the five constants sends no message at all.
		if (curMethod.equals(ADD_FRIENDS)) {
			sendMessage(FusionCode.ADD_FRIENDS_REQUEST_SUCCESS, result);
		}else if (curMethod.equals(AGREE_APPLY)) {
			sendMessage(FusionCode.AGREE_FRIENDS_APPLY_SUCCESS, result);	
		}else if (curMethod.equals(DISAGREE_APPLY)) {
			sendMessage(FusionCode.DISAGREE_FRIENDS_APPLY_SUCCESS, result);
		}else if (curMethod.equals(GET_LIST)) {
			sendMessage(FusionCode.GET_FRIENDS_LIST_SUCCESS, result);
		}else if (curMethod.equals(DELETE_FRIENDS)) {
			sendMessage(FusionCode.DELETE_FRIENDS_SUCCESS, result);
		}
	}
	@Override
	protected void onRequestError(String msg) {
		showToast(msg);
	}
}
