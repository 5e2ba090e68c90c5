/*
 * Loads one page of the topic list for the expert chosen by id, starting at startRow. Each call
 * fetches a single page, and each successful page arrives separately as
 * GET_EXPERT_SPECIAL_CONSULT_LIST_SUCCESS carrying the raw response.
 */
package cn.dalvinia.lemonheart.logic.http.expert;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 定义专家时，点击某一个专家，可获得该专家所有专题列表信息
 * */
public class GetExpertSpecialConsultLogic extends HttpBaseLogic {

	
	public void execute(int expertId, int startRow) {
		String url = getPath("expert/getAllThemeM");
		url += "&expertId=" + expertId;
		url += "&startRow=" + startRow;
		RequestParams params = new RequestParams(url, 1);
		startRequest(params, true);
	}
	
	
	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.GET_EXPERT_SPECIAL_CONSULT_LIST_SUCCESS, response);
	}
	
	@Override
	protected void onRequestError(String error) {

	}
}
