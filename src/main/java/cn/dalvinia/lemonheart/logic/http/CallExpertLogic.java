/*
 * Tells the server that the user called an expert by appending the expert's phone id to the
 * getPath URL; both callbacks are empty, so callers receive no message either way.
 */
package cn.dalvinia.lemonheart.logic.http;

import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class CallExpertLogic extends HttpBaseLogic {
	
	public void execute(String expertPhoneId){
		
		String path=getPath("RecordCallExpertServlet");
		path=path+"&expertPhoneNum="+expertPhoneId;
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams, false);
	}

	@Override
	protected void onRequestSuccess(String response) {
		
		
	}

	@Override
	protected void onRequestError(String error) {
		
		
	}

}
