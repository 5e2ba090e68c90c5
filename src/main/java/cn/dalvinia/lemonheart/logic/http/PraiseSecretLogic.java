package cn.dalvinia.lemonheart.logic.http;

import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class PraiseSecretLogic extends HttpBaseLogic {

	public void execute(String secretId,String method) {
		String path = getPath("PraiseSecretServletA");
		path += "&secretId=" + secretId;
		path += "&action=" + method;
		RequestParams requestParams = new RequestParams(path,
				1);
		startRequest(requestParams, false);
	}
	
	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(2097225, response);

	}

	@Override
	protected void onRequestError(String error) {
		sendMessage(2097204, error);

	}

}
