/*
 * Applies for a refund on an order. A success reply goes out as a message under
 * REFUND_ORDER_SUCCESS, while a failure is passed to showToast instead.
 */
package cn.dalvinia.lemonheart.logic.http.pay;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * <p>标题: RefundOrderLogic</p>
 * <p>功能: 退款逻辑</p>

 */
public class RefundOrderLogic extends HttpBaseLogic {

	
	public void execute(String orderId){
		String webPath = getPath("corder/applyForRefundM") + "&orderId="+orderId;
		startRequest(new RequestParams(webPath,1),true);

	}

	@Override
	protected void onRequestSuccess(String jsonString) {
		sendMessage(FusionCode.REFUND_ORDER_SUCCESS,jsonString);
	}

	@Override
	protected void onRequestError(String strMsg) {
		// No error message is sent, so a handler waiting for a refund error code receives nothing
		// from this class.
		showToast(strMsg);
	}

}
