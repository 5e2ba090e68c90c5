/*
 * Asks the server to cancel an order and forwards the JSON reply or error text as a message under
 * the cancel-order success or error code.
 */
package cn.dalvinia.lemonheart.logic.http.pay;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * <p>标题: CancelOrderLogic</p>
 * <p>功能: 取消订单逻辑</p>

 */
public class CancelOrderLogic  extends HttpBaseLogic {

	
	public void execute(String orderId){
		// orderId is appended as given, without encoding, so "A1" adds &orderId=A1.
		String webPath = getPath("corder/cancelMyOrderM") + "&orderId="+orderId;
		startRequest(new RequestParams(webPath,1),true);

	}

	@Override
	protected void onRequestSuccess(String jsonString) {
		sendMessage(FusionCode.CANCEL_ORDER_SUCCESS,jsonString);
	}

	@Override
	protected void onRequestError(String strMsg) {
		sendMessage(FusionCode.CANCEL_ORDER_ERROR,strMsg);
	}

}
