package cn.dalvinia.lemonheart.logic.http.wishes;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 获取更早的寄语
 */
public class GetBeforeWishesListLogic extends HttpBaseLogic {

	public void execute(int essayId) {
		startRequest(new RequestParams(getPath("essay/getBeforeEssayListM") + "&essayId=" + essayId, 1), false);
	}

	@Override
	protected void onRequestSuccess(String result) {
		sendMessage(FusionCode.GET_BEFORE_WISHES_LIST_SUCCESS, result);
	}

	@Override
	protected void onRequestError(String error) {
		sendMessage(FusionCode.GET_BEFORE_WISHES_LIST_ERROR, error);
	}
}
