package cn.dalvinia.lemonheart.logic.http.heartInformation;

import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetRelativeTestLogic extends HttpBaseLogic {

	public void execute(String tags) {
		// Fixed address with a fixed userId of "001"; tags are appended as given.
		String url = "http://api-two.example:9000/Question/getTestByTags?tags=" + tags;
		url += "&userId=" + "001";
		RequestParams params = new RequestParams(url, 1);
		
		startRequest(params, false);
	}
	
	@Override
	protected void onRequestSuccess(String response) {
	}

	@Override
	protected void onRequestError(String error) {

	}

	/**
	 * The result arrives here, not in onRequestSuccess; 2097231 is sent before super runs.
	 */
	@Override
	protected void tempMethed(String response) {
		sendMessage(2097231, response);
		super.tempMethed(response);
	}

}
