package cn.dalvinia.lemonheart.logic.http;

import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class ChatRecordsLogic extends HttpBaseLogic{


	public void execute(){
		String path=getPath("GetRecentChatLogServlet");
		RequestParams params=new RequestParams(path, 1);
		startRequest(params, false);
	}

	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(1048589, response);
	}

	@Override
	protected void onRequestError(String error) {
	}

}
