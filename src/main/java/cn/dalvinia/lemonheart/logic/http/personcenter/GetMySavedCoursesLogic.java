/*
 * Fetches one page of the user's collected courses and passes the raw response text on. execute
 * builds the course/getMyCollectionM URL with a start row and starts the request. The base class
 * then calls one of the two callbacks, which forward the text under a success or an error
 * FusionCode.
 */
package cn.dalvinia.lemonheart.logic.http.personcenter;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 获取我收藏的课程
 */
public class GetMySavedCoursesLogic extends HttpBaseLogic {

	public GetMySavedCoursesLogic() {
	}

	/**
	 * 获取我收藏的课程
	 * 
	 * @param startRow
	 *            起始行数
	 */
	public void execute(int startRow) {
		String path = getPath("course/getMyCollectionM");
		// The paging offset goes into the query as given, so startRow 20 appends "&startRow=20".
		path += "&startRow=" + startRow;
		RequestParams mParams = new RequestParams(path, 1);
		this.startRequest(mParams, true);
	}

	@Override
	protected void onRequestSuccess(String msg) {
		this.sendMessage(FusionCode.GET_MY_SAVED_COURSES_SUCCESS, msg);

	}

	@Override
	protected void onRequestError(String msg) {
		this.sendMessage(FusionCode.GET_MY_SAVED_COURSES_ERROR, msg);

	}
}
