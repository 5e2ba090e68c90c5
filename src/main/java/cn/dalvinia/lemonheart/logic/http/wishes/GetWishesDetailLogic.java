package cn.dalvinia.lemonheart.logic.http.wishes;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 获取寄语详情：不带essayId时为最新一篇
 */
public class GetWishesDetailLogic extends HttpBaseLogic {

	public void execute() {
		startRequest(new RequestParams(getPath("essay/getEssayDetailM"), 1), false);
	}

	public void execute(int essayId) {
		startRequest(new RequestParams(getPath("essay/getEssayDetailM") + "&essayId=" + essayId, 1), false);
	}

	@Override
	protected void onRequestSuccess(String result) {
		sendMessage(FusionCode.GET_WISHES_DETAIL_SUCCESS, result);
	}

	@Override
	protected void onRequestError(String error) {
		sendMessage(FusionCode.GET_WISHES_DETAIL_ERROR, error);
	}
}
