/*
 * Requests the play history for one tap from tap/getPlayHistoryM. The response text is forwarded
 * under GET_PLAY_HISTORY_SUCCESS. A failed request sends no message.
 */
package cn.dalvinia.lemonheart.logic.http.radio;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 获取声音播放历史
 */
public class GetTapPlayHistoryLogic extends HttpBaseLogic {
	public GetTapPlayHistoryLogic() {

	}

	public void execute(int tapId) {
		// Only the tap id goes into the query, so there is no paging.
		String url = getPath("tap/getPlayHistoryM") + "&tapId=" + tapId;
		RequestParams mParams = new RequestParams(url, 1);
		this.startRequest(mParams, true);
	}

	@Override
	protected void onRequestSuccess(String msg) {
		this.sendMessage(FusionCode.GET_PLAY_HISTORY_SUCCESS, msg);
	}

	@Override
	protected void onRequestError(String msg) {
	}
}
