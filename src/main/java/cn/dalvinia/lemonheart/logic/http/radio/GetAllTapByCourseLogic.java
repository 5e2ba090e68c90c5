/*
 * Requests the full list of taps belonging to one course from tap/getAllTapByCourseM. No start row
 * is sent, so there is no paging. Successful responses are forwarded under
 * GET_ALL_TAP_BY_COURSE_SUCCESS, and failures send no message.
 */
package cn.dalvinia.lemonheart.logic.http.radio;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 根据课程ID获取该课程下的所有电台列表
 */
public class GetAllTapByCourseLogic extends HttpBaseLogic {
	public GetAllTapByCourseLogic() {

	}

	public void execute(int courseId) {
		// Only the course id goes into the query.
		String url = getPath("tap/getAllTapByCourseM") + "&courseId="
				+ courseId;

		RequestParams mParams = new RequestParams(url, 1);
		this.startRequest(mParams, true);

	}

	@Override
	protected void onRequestSuccess(String msg) {
		this.sendMessage(FusionCode.GET_ALL_TAP_BY_COURSE_SUCCESS, msg);
	}

	@Override
	protected void onRequestError(String msg) {
	}
}
