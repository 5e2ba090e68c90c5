/*
 * Asks the server to urge the expert on an order and forwards the JSON reply or error text as a
 * message under the urge-expert success or error code.
 */
package cn.dalvinia.lemonheart.logic.http.pay;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * <p>标题: UrgeExpertLogic</p>
 * <p>功能: 催促专家</p>

 */
public class UrgeExpertLogic extends HttpBaseLogic {

	
	public void execute(String orderId){
		// orderId is appended as given, so "A1" adds &orderId=A1.
		String webPath = getPath("corder/urgeExpertM") + "&orderId="+orderId;
		startRequest(new RequestParams(webPath,1),true);

	}

	@Override
	protected void onRequestSuccess(String jsonString) {
		sendMessage(FusionCode.URGE_EXPERT_SUCCESS,jsonString);
	}

	@Override
	protected void onRequestError(String strMsg) {
		sendMessage(FusionCode.URGE_EXPERT_ERROR,strMsg);
	}

}
