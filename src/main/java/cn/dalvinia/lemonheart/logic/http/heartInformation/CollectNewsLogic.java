/*
 * Sends a collect request for a news item with an integer state. Neither callback sends a message,
 * so the request's outcome is not reported to any receiver.
 */
package cn.dalvinia.lemonheart.logic.http.heartInformation;

import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class CollectNewsLogic extends HttpBaseLogic {

	public void execute(String newsId, int state) {
		String url = getPath("CollectNewsServlet");
		url += "&newsId=" + newsId;
        url += "&state=" + state;
		RequestParams params = new RequestParams(url, 1);
		startRequest(params, false);
	}
	
	@Override
	protected void onRequestError(String error) {
	
	}

	@Override
	protected void onRequestSuccess(String response) {
	}
}
