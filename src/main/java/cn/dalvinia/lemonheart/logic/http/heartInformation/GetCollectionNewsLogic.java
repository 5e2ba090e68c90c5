/*
 * Fetches the collected news list with no parameters and passes the raw response to the receiver
 * as GET_COLLECTION_NEWS_SUCCESS; a failure sends nothing.
 */
package cn.dalvinia.lemonheart.logic.http.heartInformation;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetCollectionNewsLogic extends HttpBaseLogic{

	public void execute() {
		
		String url = getPath("ListCollectNewsServlet");
		
		RequestParams params = new RequestParams(url, 1);
		
		startRequest(params, false);
	}
	
	@Override
	protected void onRequestSuccess(String response) {
		this.sendMessage(FusionCode.GET_COLLECTION_NEWS_SUCCESS, response);
	}

	@Override
	protected void onRequestError(String error) {
		
	}

}
