/*
 * Fetches one page of unfinished questionnaires from test/getUnFinishedTestM and sends the
 * response text under GET_MY_TEST_ING_SUCCESS. This is the same endpoint as GetMyTestsLogic with
 * type 0. A failed request sends no message.
 */
package cn.dalvinia.lemonheart.logic.http.personcenter;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 获取我将要做的问卷
 */
public class GetMyTestsIngLogic extends HttpBaseLogic {

	public GetMyTestsIngLogic() {
	}

	/**
	 * 获取我将要做的问卷
	 * 
	 * @param startRow
	 *            起始行数
	 * 
	 */
	public void execute(int startRow) {
		String path = getPath("test/getUnFinishedTestM");
		// startRow is the paging offset, for example 0 adds "&startRow=0".
		path += "&startRow=" + startRow;
		RequestParams mParams = new RequestParams(path, 1);
		this.startRequest(mParams, true);
	}

	@Override
	protected void onRequestSuccess(String msg) {
		this.sendMessage(FusionCode.GET_MY_TEST_ING_SUCCESS, msg);
	}

	@Override
	protected void onRequestError(String msg) {
	}
}
