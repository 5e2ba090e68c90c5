/*
 * Sends a new city to UpdateUserCityServlet, forwarding the response as UPDATE_USER_CITY_SUCCESS
 * or toasting the error.
 */
package cn.dalvinia.lemonheart.logic.home;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.HttpHelper;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class UpdateUserCityLogic extends HttpBaseLogic {
	private String	slogan;

	public void execute(String city) {
		String path = getPath("UpdateUserCityServlet");
		// The city is appended as given, after getPath's result.
		path += "&userCity=" + city;

		RequestParams params = new RequestParams(path, HttpHelper.HTTP_REQUEEST_GET);
		startRequest(params, false);
	}

	@Override
	protected void onRequestSuccess(String result) {
		// The raw response is passed on without parsing.
		sendMessage(FusionCode.UPDATE_USER_CITY_SUCCESS, result);
	}

	@Override
	protected void onRequestError(String error) {
		showToast(error);
	}

}
