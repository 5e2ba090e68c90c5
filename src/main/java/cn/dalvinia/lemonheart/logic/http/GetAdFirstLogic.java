package cn.dalvinia.lemonheart.logic.http;

import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetAdFirstLogic extends HttpBaseLogic{

	public void execute() {
		String path = "http://api.heartline.example:8008/GetSplashServlet?&debug=1";
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams,false);
	}
	
	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(2097261, response);
		
	}

	@Override
	protected void onRequestError(String error) {
		sendMessage(2097262, error);
		
	}

}
