package cn.dalvinia.lemonheart.logic.http;

import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class OtherUserSecretsLogic extends HttpBaseLogic{

	public void execute2(String start,String targgetPhoneNum) {
		String path = getPath("GetSecretByUserServlet");
		path += "&startRow=" + start;
		path += "&targetPhoneNum=" + targgetPhoneNum;
		RequestParams requestParams = new RequestParams(path,
				1);
		startRequest(requestParams, false);

		
	}

	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(2097305, response);
	}

	@Override
	protected void onRequestError(String error) {
		sendMessage(2097306, error);
	}

	
}
