/*
 * Tells the server that a tap was played by calling tap/playTapM with its id, using startRequest
 * with false. Success is forwarded under UPDATE_TAP_PLAY_NUM_SUCCESS. A failure is only logged, so
 * no receiver is notified.
 */
package cn.dalvinia.lemonheart.logic.http.radio;

import android.util.Log;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 增加声音的播放次数
 */
public class UpdateTapPlayNumLogic extends HttpBaseLogic {
	public UpdateTapPlayNumLogic() {

	}

	public void execute(int tapId) {

		// The tap id is the only parameter.
		String url = getPath("tap/playTapM") + "&tapId=" + tapId;
		RequestParams mParams = new RequestParams(url, 1);
		this.startRequest(mParams, false);

	}

	@Override
	protected void onRequestSuccess(String msg) {
		this.sendMessage(FusionCode.UPDATE_TAP_PLAY_NUM_SUCCESS, msg);
	}

	@Override
	protected void onRequestError(String msg) {
		// The failure text is written to the log and nothing else is done with it.
		Log.i("UpdateTapPlayNumLogic", "UPDATE_TAP_PLAY_NUM_ERROR==" + msg);
	}

}
