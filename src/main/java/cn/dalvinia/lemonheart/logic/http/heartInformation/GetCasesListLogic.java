/*
 * Loads one page of cases for a category. Unlike most sibling classes, it passes category as a
 * second argument to getPath instead of appending it. It then adds startRow and forwards the
 * response as GET_CASES_LIST_SUCCESS.
 */
package cn.dalvinia.lemonheart.logic.http.heartInformation;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetCasesListLogic extends HttpBaseLogic {

	public void execute(String category, int startRow) {
		
		String url = getPath("getCasesListServlet", category);
		url += "&startRow=" + startRow;
		
		RequestParams params = new RequestParams(url, 1);
		
		startRequest(params, true);
	}

	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.GET_CASES_LIST_SUCCESS, response);
	}

	@Override
	protected void onRequestError(String error) {

	}

}
