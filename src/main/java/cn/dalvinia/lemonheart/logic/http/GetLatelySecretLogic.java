/*
 * Pages through the secrets under the most recent topic by appending startRow to the
 * ShowSecretUnderRecentTopicServlet path. It posts GET_SECRETS_REQUEST_SUCCESS or
 * GET_SECRETS_REQUEST_ERROR, the codes GetComunityDynamicLogic also sends, so the code alone does
 * not say which list a reply belongs to.
 */
package cn.dalvinia.lemonheart.logic.http;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetLatelySecretLogic extends HttpBaseLogic {
	
	/**
	 * description:最新话题下的心情
	 * @param startRow：获取消息的起始位置
	 */
	public void execute(int startRow){
		String path=getPath("ShowSecretUnderRecentTopicServlet");
		path+="&startRow="+startRow;
		RequestParams requestParams=new RequestParams(path, 1);
		startRequest(requestParams, true);
	}

	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.GET_SECRETS_REQUEST_SUCCESS, response);
	}

	@Override
	protected void onRequestError(String error) {
		sendMessage(FusionCode.GET_SECRETS_REQUEST_ERROR, error);
	}

}
