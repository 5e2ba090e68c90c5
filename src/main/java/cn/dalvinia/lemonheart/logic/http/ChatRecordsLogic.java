/*
 * Fetches the recent chat log and passes the raw reply on as a RECORDCHATLOG message; errors send
 * nothing, so callers hear only about success.
 */
package cn.dalvinia.lemonheart.logic.http;

import cn.dalvinia.lemonheart.common.FusionCode;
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
		sendMessage(FusionCode.RECORDCHATLOG, response);
	}

	@Override
	protected void onRequestError(String error) {
	}

}
