/*
 * Loads a page of either hot or latest themes. execute records the requested type in hotOrLatest
 * and chooses the endpoint from it. onRequestSuccess reads the same field to choose the success
 * code, so the field must not change between the two calls.
 */
package cn.dalvinia.lemonheart.logic.http.expert;

import android.util.Log;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetExpertTopicsLogic extends HttpBaseLogic {

	private String hotOrLatest;
	
	public void execute(String type, int startRow) {
		hotOrLatest = type;
		String url;
		// Only the exact, case-sensitive string "hot" selects the hot list; any other value falls
		// through to the latest list. type must not be null.
		if (type.equals("hot")) {
			url = getPath("theme/getHotThemeListM");
		}
		else {
			url = getPath("theme/getLatestThemeListM");
		}
		url += "&startRow=" + startRow;
		RequestParams params = new RequestParams(url, 1);
		startRequest(params, false);
	}
	
	@Override
	protected void onRequestSuccess(String response) {
		// This test mirrors the one in execute, so the response goes out under the code for the
		// list that was actually requested.
		if (hotOrLatest.equals("hot")) {
			sendMessage(FusionCode.GET_HOT_THEMES_LIST_SUCCESS, response);
		}
		else {
			sendMessage(FusionCode.GET_LATEST_THEMES_LIST_SUCCESS, response);
		}
	}
	
	@Override
	protected void onRequestError(String error) {
		Log.i("pwj", "--->>GetExpertTopicsLogic--onRequestError: " + error);
	}
}
