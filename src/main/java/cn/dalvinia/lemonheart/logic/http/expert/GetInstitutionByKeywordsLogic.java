/*
 * Looks up institutions by name for the precise search on the expert main screen. A successful
 * response is sent as GET_INSTITUTION_BY_KEYWORDS_SUCCESS, and a failure sends nothing.
 */
package cn.dalvinia.lemonheart.logic.http.expert;

import android.net.Uri;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 专家主界面-精准搜索
 * */
public class GetInstitutionByKeywordsLogic extends HttpBaseLogic {

	
	public void execute(String findName) {

		
		String url = getPath("GetInstitutionByNameServlet");
        // findName is URL-encoded and appended under the "name" key.
        url += "&name=" + Uri.encode(findName);
		
		// Because the name is encoded, characters such as '&' or spaces cannot split it into extra
		// query parameters.
		RequestParams params = new RequestParams(url, 1);
		
		startRequest(params, true);
	}

	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.GET_INSTITUTION_BY_KEYWORDS_SUCCESS, response);
	}
	
	@Override
	protected void onRequestError(String error) {

	}

}
