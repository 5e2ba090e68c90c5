/*
 * Fetches tests matching the given tags from a fixed absolute address rather than one built with
 * getPath. Its result is delivered through an override of tempMethed; onRequestSuccess and
 * onRequestError send nothing.
 */
package cn.dalvinia.lemonheart.logic.http.heartInformation;

import android.net.Uri;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetRelativeTestLogic extends HttpBaseLogic {

	public void execute(String tags) {
		// Fixed address with a fixed userId of "001"; tags are URL-encoded as UTF-8 and appended.
		String url = "http://api-two.example:9000/Question/getTestByTags?tags=" + Uri.encode(tags);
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
	 * The response is sent as GET_RELATIVE_TEST_SUCCESS before the base version runs, so the
	 * message goes out regardless of what the base method does afterwards.
	 */
	@Override
	protected void tempMethed(String response) {
		sendMessage(FusionCode.GET_RELATIVE_TEST_SUCCESS, response);
		super.tempMethed(response);
	}

}
