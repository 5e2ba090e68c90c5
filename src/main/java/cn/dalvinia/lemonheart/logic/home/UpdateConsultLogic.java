/*
 * Sends the phone number stored in SoftInfo, a state code and consult text to the user-state
 * servlet, then forwards the response as GET_NEW_CONSULT_SUCCESS, or shows a short toast on error.
 */
package cn.dalvinia.lemonheart.logic.home;

import android.net.Uri;
import android.widget.Toast;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.HttpHelper;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.component.httpOld.HttpHelperOld;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;
import cn.dalvinia.lemonheart.util.SoftInfo;

public class UpdateConsultLogic extends HttpBaseLogic {

	public void execute(String userState, int userBehavior, String consultInfo) {
		String path = HttpHelperOld.HEAD_URL + HttpHelperOld.UPDATEUSERSTATE;
		// Reads the phone number from the SoftInfo singleton, so it must be set before this call.
		path += "userPhoneNum=" + SoftInfo.getInstance().userPhoneNum;
		path += "&debug=1";
		path += "&state=" + userBehavior;
		// Only consultInfo passes through Uri.encode.
		path += "&consultInfo=" + Uri.encode(consultInfo);
		RequestParams params = new RequestParams(path, HttpHelper.HTTP_REQUEEST_GET);
		startRequest(params, false);
	}

	@Override
	protected void onRequestSuccess(String result) {
		sendMessage(FusionCode.GET_NEW_CONSULT_SUCCESS, result);
	}

	@Override
	protected void onRequestError(String error) {
		showToast(error, Toast.LENGTH_SHORT);
	}

}
