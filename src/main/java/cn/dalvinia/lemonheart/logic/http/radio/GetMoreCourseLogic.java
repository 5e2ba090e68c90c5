/*
 * Loads a further page of taps for one course from tap/getTapByCourseM. It builds the same URL as
 * GetTapByCourseLogic, but it calls startRequest with false instead of true and reports success
 * under GET_MORE_RADIOLIST_SUCCESS. A failure sends no message.
 */
package cn.dalvinia.lemonheart.logic.http.radio;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 获取某一专辑的更多音频
 */
public class GetMoreCourseLogic extends HttpBaseLogic {

	public GetMoreCourseLogic() {

	}

	public void execute(int startRow, int courseId) {
		// startRow selects the page and courseId the album.
		String url = getPath("tap/getTapByCourseM") + "&startRow=" + startRow
				+ "&courseId=" + courseId;
		RequestParams mParams = new RequestParams(url, 1);
		this.startRequest(mParams, false);

	}

	@Override
	protected void onRequestSuccess(String msg) {
		this.sendMessage(FusionCode.GET_MORE_RADIOLIST_SUCCESS, msg);
	}

	@Override
	protected void onRequestError(String msg) {
	}

}
