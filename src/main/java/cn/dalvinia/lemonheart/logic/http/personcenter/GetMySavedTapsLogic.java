/*
 * Fetches one page of the user's collected taps and passes the raw response text on. execute
 * builds the tap/getMyCollectionM URL with a start row and starts the request. The base class then
 * calls one of the two callbacks, which forward the text under a success or an error FusionCode.
 */
package cn.dalvinia.lemonheart.logic.http.personcenter;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 获取我收藏的电台
 */
public class GetMySavedTapsLogic extends HttpBaseLogic {

	public GetMySavedTapsLogic() {
	}

	/**
	 * 获取我收藏的电台
	 * 
	 * @param startRow
	 *            起始行数
	 */
	public void execute(int startRow) {
		String path = getPath("tap/getMyCollectionM");
		// The paging offset goes into the query as given, so startRow 0 appends "&startRow=0".
		path += "&startRow=" + startRow;
		RequestParams mParams = new RequestParams(path, 1);
		this.startRequest(mParams, true);
	}

	@Override
	protected void onRequestSuccess(String msg) {
		this.sendMessage(FusionCode.GET_MY_SAVED_TAPS_SUCCESS, msg);

	}

	@Override
	protected void onRequestError(String msg) {
		this.sendMessage(FusionCode.GET_MY_SAVED_TAPS_ERROR, msg);

	}
}
