/*
 * Pages through the secrets listed under a topic by appending topicId and startRow to the getPath
 * URL. The raw reply is posted as GET_SECRETS_REQUEST_SUCCESS and the error as
 * GET_SECRETS_REQUEST_ERROR, and both the URL and any errors are logged.
 */
package cn.dalvinia.lemonheart.logic.http;

import android.util.Log;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetComunityDynamicLogic extends HttpBaseLogic {
	private int topicId;

	/**
	 * description:获取最新心情
	 * 
	 * @param startRow
	 *            ：获取消息的起始位置
	 */
	public void execute(String startRow,int topicId) {
		this.topicId=topicId;
		String path=getPath("ListSecretsServlet");
		path+="&topicId="+topicId+"&startRow="+startRow;
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams, false);
		// The URL is logged after startRequest by reading it back from requestParams.
		Log.i("AppLog", "requestParams=="+requestParams.getUrl());
	}

	@Override
	protected void onRequestSuccess(String response) {
		
		sendMessage(FusionCode.GET_SECRETS_REQUEST_SUCCESS, response);
	}

	@Override
	protected void onRequestError(String error) {
		Log.i("AppLog", "error=="+error);
		sendMessage(FusionCode.GET_SECRETS_REQUEST_ERROR, error);
	}

}
