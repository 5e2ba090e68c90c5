/*
 * Requests match times for the current user, whose phone number it reads from SoftInfo, and posts
 * the raw reply as GET_LEMON_CODE_SUCCESS; errors are only logged.
 */
package cn.dalvinia.lemonheart.logic.http;

import android.util.Log;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;
import cn.dalvinia.lemonheart.util.SoftInfo;

public class GetLemonCodeLogic extends HttpBaseLogic {

	public void execute(){
		execute(false);
	}

	public void execute(boolean showDialog){
		String path=getPath("GetMatchTimesServlet");
		// The number is read when execute runs, so SoftInfo must already hold the user's number by
		// then.
		path+="&targetPhoneNum="+SoftInfo.getInstance().userPhoneNum;
		RequestParams params=new RequestParams(path, 1);
		startRequest(params, showDialog);
	}
	
	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.GET_LEMON_CODE_SUCCESS, response);
	}

	@Override
	protected void onRequestError(String error) {
		Log.i("AppLog", "--->>GetLemonCodeLogic--onRequestError: "+error);
	}

}
