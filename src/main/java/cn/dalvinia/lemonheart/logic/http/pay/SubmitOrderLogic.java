/*
 * Commits an order for an expert with a requested count of each service kind, and forwards the
 * JSON reply or error text as a message.
 */
package cn.dalvinia.lemonheart.logic.http.pay;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * <p>标题: SubmitOrderLogic</p>
 * <p>功能: 提交预约信息</p>

 */
public class SubmitOrderLogic extends HttpBaseLogic {

	
	public void execute(String expertId,int textCount,int phoneCount,int meetCount){
		// The parameter names differ from the query keys: phoneCount goes to callTotalNum and
		// meetCount goes to f2fTotalNum. Counts 2, 1 and 0 give
		// &textTotalNum=2&callTotalNum=1&f2fTotalNum=0.
		String webPath = getPath("corder/commitOrderM") + 
							"&expertId="+expertId+
							"&textTotalNum="+textCount+
							"&callTotalNum="+phoneCount+
							"&f2fTotalNum="+meetCount;
		startRequest(new RequestParams(webPath,1),true);

	}

	@Override
	protected void onRequestSuccess(String jsonString) {
		sendMessage(FusionCode.GET_SUBMIT_ORDER_SUCCESS, jsonString);
	}

	@Override
	protected void onRequestError(String strMsg) {
		sendMessage(FusionCode.GET_SUBMIT_ORDER_ERROR, strMsg);
	}

}
