package cn.dalvinia.lemonheart.logic.http.IM;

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
		String url = getPath("user/getInfoByUserIds")+"&userIds="+userIds;
		RequestParams params = new RequestParams(url, 1);
		startRequest(params, false);
	}
	
	@Override
	protected void onRequestSuccess(String result) {
		sendMessage(2097411, result);
	}

	@Override
	protected void onRequestError(String msg) {
		sendMessage(2097412, msg);
	}
}
