/*
 * Fetches one page of finished questionnaires from test/getFinishedTestM and passes the response
 * text on. This is the same endpoint GetMyTestsLogic uses for type 1, but results arrive under the
 * GET_MY_TEST_END codes, so receivers listening for GET_MY_TESTS codes do not see them.
 */
package cn.dalvinia.lemonheart.logic.http.personcenter;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 获取我做完的问卷
 */
public class GetMyTestsEndLogic extends HttpBaseLogic {

	public GetMyTestsEndLogic() {
	}

	/**
	 * 获取我做完的问卷
	 * 
	 * @param startRow
	 *            起始行数
	 * 
	 */
	public void execute(int startRow) {
		String path = getPath("test/getFinishedTestM");
		// startRow is the paging offset, for example 10 adds "&startRow=10".
		path += "&startRow=" + startRow;
		RequestParams mParams = new RequestParams(path, 1);
		this.startRequest(mParams, true);

	}

	@Override
	protected void onRequestSuccess(String msg) {
		this.sendMessage(FusionCode.GET_MY_TEST_END_SUCCESS, msg);
	}

	@Override
	protected void onRequestError(String msg) {
		this.sendMessage(FusionCode.GET_MY_TEST_END_ERROR, msg);

	}
}
