/*
 * Fetches the order list from getMyOrderListM, starting at the given startRow, with a loading
 * indicator. Success is sent as GET_ORDER_INFOS_SUCCESS; onRequestError has an empty body, so a
 * failure sends no message.
 */
package cn.dalvinia.lemonheart.logic.http.userHomePage;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 获取我的订单列表
 */
public class GetOrderInfosLogic extends HttpBaseLogic {

	public void execute(int startrow) {
		String path = getPath("corder/getMyOrderListM") + "&startRow=" + startrow;
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams, true);
	}

	@Override
	protected void onRequestSuccess(String jsonString) {
		sendMessage(FusionCode.GET_ORDER_INFOS_SUCCESS, jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
	}

}
