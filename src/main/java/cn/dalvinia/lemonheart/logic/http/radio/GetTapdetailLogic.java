/*
 * Loads the details of one tap from tap/getTapDetailM. Success is forwarded with the response text
 * under GET_TAPDETAIL_SUCCESS. A failed request produces no message.
 */
package cn.dalvinia.lemonheart.logic.http.radio;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 获取声音详情
 */
public class GetTapdetailLogic extends HttpBaseLogic {

	public GetTapdetailLogic() {
	}

	public void execute(int tapId) {
		// The tap id is the only parameter.
		String url = getPath("tap/getTapDetailM") + "&tapId=" + tapId;
		RequestParams mParams = new RequestParams(url, 1);
		this.startRequest(mParams, true);
	}

	@Override
	protected void onRequestSuccess(String msg) {
		this.sendMessage(FusionCode.GET_TAPDETAIL_SUCCESS, msg);
	}

	@Override
	protected void onRequestError(String msg) {
	}

}
