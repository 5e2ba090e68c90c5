/*
 * Sends a raw-mode request to a fixed search URL, passing 2 to RequestParams where the other
 * request classes pass 1. It overrides tempMethed only to call the base version.
 */
package cn.dalvinia.lemonheart.logic.http;

import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetTestLogic extends HttpBaseLogic {

	public void execute() {
		RequestParams requestParams = new RequestParams(
				"http://www.quiz-host.example:9000/Question/Search",
				2);
		requestParams.setRawMode(true);
		startRequest(requestParams, true);
	}

	@Override
	protected void onRequestSuccess(String response) {
	}

	@Override
	protected void tempMethed(String response) {
		super.tempMethed(response);
	}

	@Override
	protected void onRequestError(String error) {

	}

}
