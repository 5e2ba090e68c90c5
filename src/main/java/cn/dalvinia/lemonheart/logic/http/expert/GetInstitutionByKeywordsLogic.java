package cn.dalvinia.lemonheart.logic.http.expert;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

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
        String encodedName = findName;
        try {
            encodedName = URLEncoder.encode(findName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
        }
        url += "&name=" + encodedName;
		
		RequestParams params = new RequestParams(url, 1);
		
		startRequest(params, true);
	}

	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.GET_INSTITUTION_BY_KEYWORDS_SUCCESS, response);
	}
	
	/**
	 * Failures are ignored; only a success, as 2097242, reaches listeners.
	 */
	@Override
	protected void onRequestError(String error) {

	}

}
