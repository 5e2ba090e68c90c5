/*
 * Loads the details of one course from course/getCourseDetailM. It has two entry points: execute
 * sends only the course id, and executeFromTap also sends from=tap. Both start the request the
 * same way, so the only difference between them is that extra parameter.
 */
package cn.dalvinia.lemonheart.logic.http.radio;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 根据id获取课程详情
 */
public class GetCourseDetailLogic extends HttpBaseLogic {
	public GetCourseDetailLogic() {

	}

	public void execute(int courseId) {
		String url = getPath("course/getCourseDetailM") + "&courseId=" + courseId;
		RequestParams mParams = new RequestParams(url, 1);
		this.startRequest(mParams, true);
	}

	public void executeFromTap(int courseId) {
		// Adding "&from=tap" is the only difference from execute. For example, courseId 3 gives
		// "&courseId=3&from=tap".
		String url = getPath("course/getCourseDetailM") + "&courseId=" + courseId + "&from=tap";
		RequestParams mParams = new RequestParams(url, 1);
		this.startRequest(mParams, true);
	}

	@Override
	protected void onRequestSuccess(String msg) {
		this.sendMessage(FusionCode.GET_COURSE_DETAIL_SUCCESS, msg);
	}

	@Override
	protected void onRequestError(String msg) {
		this.sendMessage(FusionCode.GET_COURSE_DETAIL_SUCCESS, msg);
	}
}
