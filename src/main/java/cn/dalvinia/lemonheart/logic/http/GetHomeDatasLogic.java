/*
 * Loads home page data from user/getHomePageInfoM, passing addTime as getPath's second argument
 * with startRequest's second flag set to true. The raw reply is posted as GET_HOME_DATAS_SUCCESS
 * and the error text as GET_HOME_DATAS_ERROR.
 */
package cn.dalvinia.lemonheart.logic.http;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetHomeDatasLogic extends HttpBaseLogic {

	/**
	 * 方法描述：首页数据
	 */
	public void execute(String addTime) {
		String path=getPath("user/getHomePageInfoM", addTime);
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams, true);
	}

	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.GET_HOME_DATAS_SUCCESS, response);
		
	}

	@Override
	protected void onRequestError(String error) {
		sendMessage(FusionCode.GET_HOME_DATAS_ERROR, error);
		
	}

}
