/*
 * Reports a secret by id to ReportSecretServlet and forwards the raw response on success, or the
 * error message on failure, to the handler under the REPORT_SECRET codes.
 */
package cn.dalvinia.lemonheart.logic.http;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 举报秘密
 */
public class ReportSecretLogic extends HttpBaseLogic {
	public void execute(String id){
		// The id travels under the parameter name secretId and is not URL encoded.
		String url = getPath("ReportSecretServlet")+"&secretId="+id;
		RequestParams params = new RequestParams(url, 1);
		startRequest(params, false);
	}
	
	@Override
	protected void onRequestSuccess(String result) {
		sendMessage(FusionCode.REPORT_SECRET_SUCCESS, result);
	}

	@Override
	protected void onRequestError(String msg) {
		sendMessage(FusionCode.REPORT_SECRET_ERROR, msg);
	}
}
