/*
 * Fetches one page of the taps recorded by one expert from expert/getAllTapM. Success is forwarded
 * under GET_EXPERT_RADIO_SUCCESS, and failures send no message.
 */
package cn.dalvinia.lemonheart.logic.http.radio;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 根据专家ID获取专家所有声音列表
 */
public class GetTapListByExpertIdLogic extends HttpBaseLogic {
	public GetTapListByExpertIdLogic() {

	}

	/**
	 * The parameters are received as startRow then expertId, but they are written into the query
	 * in the reverse order, as expertId then startRow.
	 */
	public void execute(int startRow, int expertId) {

		String url = getPath("expert/getAllTapM") + "&expertId=" + expertId
				+ "&startRow=" + startRow;
		RequestParams mParams = new RequestParams(url, 1);
		this.startRequest(mParams, true);

	}

	@Override
	protected void onRequestSuccess(String msg) {
		this.sendMessage(FusionCode.GET_EXPERT_RADIO_SUCCESS, msg);
	}

	@Override
	protected void onRequestError(String msg) {
	}

}
