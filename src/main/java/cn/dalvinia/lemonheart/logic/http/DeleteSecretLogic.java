/*
 * Deletes a secret by id on the server; on success it posts ON_DELETE_SECRET_SUCCESS and lowers
 * the published count in SoftInfo, and on error it posts the error text.
 */
package cn.dalvinia.lemonheart.logic.http;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;
import cn.dalvinia.lemonheart.util.SoftInfo;

public class DeleteSecretLogic extends HttpBaseLogic {

	/**
	 * 删除secret
	 * @param secretId:secretId
	 */
	public void execute(String secretId,boolean showProgress){
		String path=getPath("DeleteSecretServlet");
		path+="&secretId="+secretId;
		RequestParams params=new RequestParams(path, 1);
		startRequest(params, showProgress);
	}
	
	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.ON_DELETE_SECRET_SUCCESS, response);
		// The count drops only after the server confirms, so a failed delete leaves it unchanged.
		SoftInfo.getInstance().publishedNum--;
		
	}

	@Override
	protected void onRequestError(String error) {
		sendMessage(FusionCode.ON_DELETE_SECRET_ERROR, error);
		
	}

}
