/*
 * Reports a completed client payment for an order and forwards the JSON reply or error text as a
 * message under the SEND_PAY_INFO success or error code.
 */
package cn.dalvinia.lemonheart.logic.http.pay;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * <p>标题: PaySuccessLogic</p>
 * <p>功能: 支付请求结果逻辑</p>

 */
public class PaySuccessLogic extends HttpBaseLogic {

	
	public void execute(String orderId){
		// orderId is appended unencoded, so "A1" gives &orderId=A1.
		String webPath = getPath("corder/paySuccessReturnFromClientM") + "&orderId="+orderId;
		startRequest(new RequestParams(webPath,1),true);

	}

	@Override
	protected void onRequestSuccess(String jsonString) {
		sendMessage(FusionCode.SEND_PAY_INFO_SUCCESS, jsonString);
	}

	@Override
	protected void onRequestError(String strMsg) {
		sendMessage(FusionCode.SEND_PAY_INFO_ERROR, strMsg);
	}

}
