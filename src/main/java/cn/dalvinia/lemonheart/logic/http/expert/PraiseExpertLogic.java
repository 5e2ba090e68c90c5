/*
 * Sends a praise action for one expert by id. The server's response is forwarded as
 * PRAISE_EXPERT_SUCCESS, while a failure is only logged.
 */
package cn.dalvinia.lemonheart.logic.http.expert;

import android.util.Log;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class PraiseExpertLogic extends HttpBaseLogic{

	public void execute(int expertId){
		
		String url = getPath("expert/praiseOperationM");
		url += "&expertId=" + expertId;
		
		RequestParams params = new RequestParams(url, 1);
		
		startRequest(params, true);
	}
	

	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.PRAISE_EXPERT_SUCCESS, response);
	}

	@Override
	protected void onRequestError(String error) {
		Log.i("pwj", "--->>PraiseExpertLogic--onRequestError: " + error);
	}

}
