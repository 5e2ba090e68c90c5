/*
 * Calls UpdateHeadImgServlet with no extra parameters and forwards the response to the handler as
 * REFRESH_IMG_SUCCESS.
 */
package cn.dalvinia.lemonheart.logic.http;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 刷新头像
 */
public class RefreshHeadImgLogic extends HttpBaseLogic {
	public void execute(){
		String url = getPath("UpdateHeadImgServlet");
		RequestParams params = new RequestParams(url, 1);
		startRequest(params, true);
	}
	
	@Override
	protected void onRequestSuccess(String result) {
		sendMessage(FusionCode.REFRESH_IMG_SUCCESS, result);
	}

	/**
	 * Left empty, so a failed refresh sends no message and shows no toast; callers waiting for a
	 * result hear nothing.
	 */
	@Override
	protected void onRequestError(String msg) {

	}
}
