/*
 * Queries the payment status of one order and forwards the JSON reply or error text as a message,
 * logging the request path, the reply and any error through TLog along the way.
 */
package cn.dalvinia.lemonheart.logic.http.pay;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;
import cn.dalvinia.lemonheart.util.TLog;

/**
 * <p>标题: GetPayRadioStatusLogic</p>
 * <p>功能: 获取支付结果逻辑</p>

 */
public class GetPayRadioStatusLogic extends HttpBaseLogic {

	
	public void execute(String orderId){

		// orderId is appended unencoded, so "A1" gives &orderId=A1 after the status path.
		String webPath = getPath("torder/checkPingPPPayStatus") + "&orderId=" + orderId;
		startRequest(new RequestParams(webPath,1),true);
		
		TLog.log(">>>>GetPayRadioStatusLogic: path==" + webPath);

	}

	@Override
	protected void onRequestSuccess(String jsonString) {

		TLog.log("GetPayRadioStatusLogic: jsonString==" + jsonString);
		
		sendMessage(FusionCode.GET_PAY_RADIO_STATUS_SUCCESS, jsonString);
	}

	@Override
	protected void onRequestError(String strMsg) {

		TLog.log("GetPayRadioStatusLogic: error==" + strMsg);
		// The error text is logged first and then sent under GET_PAY_RADIO_STATUS_ERROR.
		sendMessage(FusionCode.GET_PAY_RADIO_STATUS_ERROR, strMsg);
	}

}
