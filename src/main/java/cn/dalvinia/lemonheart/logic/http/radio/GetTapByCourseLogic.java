/*
 * Loads the first or a later page of taps in one course from tap/getTapByCourseM and reports
 * success under GET_SERIAL_RADIO_SUCCESS. GetMoreCourseLogic builds the same URL but reports under
 * a different code, so the class chosen decides which receivers react.
 */
package cn.dalvinia.lemonheart.logic.http.radio;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 获取专辑音频列表
 */
public class GetTapByCourseLogic extends HttpBaseLogic {
	public GetTapByCourseLogic() {

	}

	public void execute(int startRow, int courseId) {

		// startRow pages through the course and courseId selects it.
		String url = getPath("tap/getTapByCourseM") + "&startRow=" + startRow
				+ "&courseId=" + courseId;
		RequestParams mParams = new RequestParams(url, 1);
		this.startRequest(mParams, true);

	}

	@Override
	protected void onRequestSuccess(String msg) {
		this.sendMessage(FusionCode.GET_SERIAL_RADIO_SUCCESS, msg);
	}

	@Override
	protected void onRequestError(String msg) {
	}

}
