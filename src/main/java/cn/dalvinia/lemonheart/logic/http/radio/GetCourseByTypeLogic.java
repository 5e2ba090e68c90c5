/*
 * Fetches one page of taps filtered by course type, with a method parameter also passed to
 * tap/getTapByCourseTypeM. The response text is forwarded under the GET_MORE_RADIOLIST codes.
 * GetMoreCourseLogic reports success with the same code, so a receiver cannot tell from the code
 * which of the two sent it.
 */
package cn.dalvinia.lemonheart.logic.http.radio;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 按课程类型获取音频列表
 */
public class GetCourseByTypeLogic extends HttpBaseLogic {
	public GetCourseByTypeLogic() {

	}

	public void execute(int startRow, String courseType, String method) {
		// courseType and method are concatenated without encoding, so callers must pass values
		// that are already valid in a query string.
		String url = getPath("tap/getTapByCourseTypeM") + "&startRow=" + startRow
				+ "&courseType=" + courseType + "&method=" + method;
		RequestParams mParams = new RequestParams(url, 1);
		this.startRequest(mParams, true);
	}

	@Override
	protected void onRequestSuccess(String msg) {
		this.sendMessage(FusionCode.GET_MORE_RADIOLIST_SUCCESS, msg);
	}

	@Override
	protected void onRequestError(String msg) {
		this.sendMessage(FusionCode.GET_MORE_RADIOLIST_ERROR, msg);
	}

}
