/*
 * Sends a collect action for a course to course/collectOperationM, using startRequest with false.
 * Success is forwarded under SAVE_COURSE_SUCCESS, and failures send no message.
 */
package cn.dalvinia.lemonheart.logic.http.radio;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 收藏课程
 */
public class SaveCourseLogic extends HttpBaseLogic {

	public SaveCourseLogic() {
	}

	public void execute(int courseId) {
		// Only courseId is sent, so whatever the action does is keyed on the course alone.
		String url = getPath("course/collectOperationM") + "&courseId=" + courseId;
		RequestParams mParams = new RequestParams(url, 1);
		this.startRequest(mParams, false);
	}

	@Override
	protected void onRequestSuccess(String msg) {
		this.sendMessage(FusionCode.SAVE_COURSE_SUCCESS, msg);
	}

	@Override
	protected void onRequestError(String msg) {
	}

}
