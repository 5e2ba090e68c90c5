/*
 * Fetches one expert's detail record by numeric id. It forwards either the response under
 * GET_EXPERT_DETAIL_SUCCESS or the error text under GET_EXPERT_DETAIL_ERROR, so the receiver can
 * handle both outcomes.
 */
package cn.dalvinia.lemonheart.logic.http.expert;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetExpertDetailLogic extends HttpBaseLogic {

	public void execute(int expertId) {
		String url = getPath("expert/getExpertDetailM");
        // An int id needs no encoding, so it is concatenated directly.
        url += "&expertId=" + expertId;		
		RequestParams params = new RequestParams(url, 1);
		startRequest(params, true);
	}
	
	
	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.GET_EXPERT_DETAIL_SUCCESS, response);
	}
	
	@Override
	protected void onRequestError(String error) {
		sendMessage(FusionCode.GET_EXPERT_DETAIL_ERROR, error);
	}
}
