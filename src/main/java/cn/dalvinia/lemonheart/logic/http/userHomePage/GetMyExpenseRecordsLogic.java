/*
 * Fetches the money log from getMoneyLogM, starting at the given startRow, with a loading
 * indicator. Success is sent as GET_MY_EXPENSE_RECORDS_SUCCESS; onRequestError has an empty body
 * and sends nothing.
 */
package cn.dalvinia.lemonheart.logic.http.userHomePage;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**我的消费记录
 */
public class GetMyExpenseRecordsLogic extends HttpBaseLogic {

	public void execute(int startrow) {
		String path = getPath("umoney/getMoneyLogM") + "&startRow=" + startrow;
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams, true);
	}

	@Override
	protected void onRequestSuccess(String jsonString) {
		sendMessage(FusionCode.GET_MY_EXPENSE_RECORDS_SUCCESS, jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
	}

}
