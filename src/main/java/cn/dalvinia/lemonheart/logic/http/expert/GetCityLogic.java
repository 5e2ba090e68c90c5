/*
 * Requests the city list with no parameters. execute starts the request, and onRequestSuccess
 * hands the raw response text to the receiver tagged GET_CITY_SUCCESS; a failure sends no message.
 */
package cn.dalvinia.lemonheart.logic.http.expert;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetCityLogic extends HttpBaseLogic {

	public void execute() {
		
		String url = getPath("GetCityListServlet");
		
		RequestParams params = new RequestParams(url, 1);
		
		startRequest(params, true);
	}

	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.GET_CITY_SUCCESS, response);
	}

	@Override
	protected void onRequestError(String error) {

	}

}
