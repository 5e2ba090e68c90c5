/*
 * Sends a praise action for a tap to tap/praiseOperationM. The request carries only the tap id.
 * Success is forwarded under PRAISE_TAP_COMMENT_SUCCESS, and failures send no message.
 */
package cn.dalvinia.lemonheart.logic.http.radio;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 声音点赞
 */
public class PraiseTapCommentLogic extends HttpBaseLogic {

	public PraiseTapCommentLogic() {
	}

	public void execute(int tapId) {
		// Only tapId is sent, so whatever the action does is keyed on the tap alone.
		String url = getPath("tap/praiseOperationM") + "&tapId=" + tapId;
		RequestParams mParams = new RequestParams(url, 1);
		this.startRequest(mParams, true);
	}

	@Override
	protected void onRequestSuccess(String msg) {
		this.sendMessage(FusionCode.PRAISE_TAP_COMMENT_SUCCESS, msg);
	}

	@Override
	protected void onRequestError(String msg) {
	}

}
