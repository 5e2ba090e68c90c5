/*
 * Fetches brief information for one expert by id for the expert main screen. A successful response
 * is forwarded as GET_EXPERT_SIMPLE_INFO_SUCCESS; on error nothing is sent.
 */
package cn.dalvinia.lemonheart.logic.http.expert;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 专家主界面-专家简要信息
 * */
public class GetExpertSimpleInfoLogic extends HttpBaseLogic {

	public void execute(int expertId){
		
		String url = getPath("expert/getExpertSimpInfoM");
		url += "&expertId=" + expertId;
		
		RequestParams params = new RequestParams(url, 1);
		
		startRequest(params, false);
	}

	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.GET_EXPERT_SIMPLE_INFO_SUCCESS, response);
	}

	@Override
	protected void onRequestError(String error) {
		
	}

}
