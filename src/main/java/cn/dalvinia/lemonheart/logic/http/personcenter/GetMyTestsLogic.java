/*
 * Fetches one page of the user's questionnaires, and one call picks either the unfinished list or
 * the finished list. execute chooses the endpoint from type, adds the start row, logs the final
 * path and starts the request. Both callbacks forward the response text under the GET_MY_TESTS
 * codes, and the success callback also logs it.
 */
package cn.dalvinia.lemonheart.logic.http.personcenter;

import android.util.Log;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 获取我的问卷
 */
public class GetMyTestsLogic extends HttpBaseLogic {

	public GetMyTestsLogic() {
	}

	/**
	 * 获取我的问卷
	 * 
	 * @param type
	 *            0：未完成 1：已完成
	 * @param startRow
	 *            起始行数
	 * 
	 */
	public void execute(int type, int startRow) {
		String path = "";
		// Type 0 selects the unfinished endpoint and type 1 the finished one. Any other value
		// leaves path as "", so the request URL is only "&startRow=N".
		if (type == 0) {
			path = getPath("test/getUnFinishedTestM");
		} else if (type == 1) {
			path = getPath("test/getFinishedTestM");
		}
		path += "&startRow=" + startRow;
		RequestParams mParams = new RequestParams(path, 1);
		// The log records the exact URL sent, so a wrong type shows up here as a path with no
		// endpoint.
		Log.i("GetMyTestsLogic","path == "+path);
		this.startRequest(mParams, true);
	}

	@Override
	protected void onRequestSuccess(String msg) {
		this.sendMessage(FusionCode.GET_MY_TESTS_SUCCESS, msg);
		// The log runs after sendMessage, so it records the same text that receivers got.
		Log.i("GetMyTestsLogic","onRequestSuccess == "+msg);
	}

	@Override
	protected void onRequestError(String msg) {
		this.sendMessage(FusionCode.GET_MY_TESTS_ERROR, msg);

	}
}
