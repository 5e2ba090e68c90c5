/*
 * Loads the filter options used on the expert main screen from a fixed absolute address rather
 * than one built with getPath, so changes to getPath's output do not affect this request. Success
 * forwards the response as GET_FILTER_PARAM_SUCCESS; failures are only written to the log.
 */
package cn.dalvinia.lemonheart.logic.http.expert;

import android.util.Log;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 专家主界面，获取定义专家时的筛选条件数据
 * */
public class GetExpertFilterParamLogic extends HttpBaseLogic {

	private String hotOrLatest;
	
	public void execute(){
		
		String url = "http://api-one.example:8008/expert/getFilterParamM";
		
		RequestParams params = new RequestParams(url, 1);

		startRequest(params, false);
		
	}



	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.GET_FILTER_PARAM_SUCCESS, response);
	}

	@Override
	protected void onRequestError(String error) {
		Log.i("pwj", "--->>GetExpertFilterParamLogic--onRequestError: " + error);
	}

}
