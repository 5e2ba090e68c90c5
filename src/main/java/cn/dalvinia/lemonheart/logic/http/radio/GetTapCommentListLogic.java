/*
 * Loads one page of comments. The generic overload takes the target kind as a string, and the tap
 * overload fixes that kind to "tap". Both start the request with false and forward the response
 * text under the GET_TAP_COMMENT_LIST codes.
 */
package cn.dalvinia.lemonheart.logic.http.radio;

import android.util.Log;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 获取音频评论列表
 */
public class GetTapCommentListLogic extends HttpBaseLogic {
	public GetTapCommentListLogic() {

	}

	/**
	 * type is used twice: as the path prefix and as the id parameter's name. For example, type
	 * "tap", courseId 5 and startRow 0 give tap/getCommentListM with "&tapId=5&startRow=0".
	 */
	public void execute(String type, int courseId, int startRow) {
		String url = getPath(type + "/getCommentListM") + "&" + type + "Id="
				+ courseId + "&startRow=" + startRow;
		// Logs at error level even on normal calls, so this line shows in error-filtered logs.
		Log.e("path","GetTapCommentListLogic: path == "+url);
		RequestParams mParams = new RequestParams(url, 1);
		this.startRequest(mParams, false);

	}

	/**
	 * Same URL as the generic overload with type "tap", but without the log line.
	 */
	public void execute(int tapId, int startRow) {

		String url = getPath("tap/getCommentListM") + "&tapId=" + tapId
				+ "&startRow=" + startRow;
		RequestParams mParams = new RequestParams(url, 1);
		this.startRequest(mParams, false);

	}

	@Override
	protected void onRequestSuccess(String msg) {
		this.sendMessage(FusionCode.GET_TAP_COMMENT_LIST_SUCCESS, msg);
	}

	@Override
	protected void onRequestError(String msg) {
		this.sendMessage(FusionCode.GET_TAP_COMMENT_LIST_ERROR, msg);
	}

}
