/*
 * Sends a remark request that sets showName for targetPhoneNum; success shows a toast and finishes
 * the hosting Activity, failure shows the error message as a toast.
 */
package cn.dalvinia.lemonheart.logic.http.IM;

import android.app.Activity;
import android.net.Uri;

import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 修改显示名称
 */
public class ModifyShowNameLogic extends HttpBaseLogic {

	public void execute(String targetPhoneNum, String showName){
		String url = getPath("FocusOperateServlet")+"&method=remark";
		String paramUrl = url + "&targetPhoneNum="+targetPhoneNum;
		// Only showName goes through Uri.encode, so spaces or non-ASCII text cannot break the
		// query; targetPhoneNum is appended raw.
		paramUrl = paramUrl + "&showName="+Uri.encode(showName);
		RequestParams params = new RequestParams(paramUrl, 1);
		startRequest(params, true);
	}
	
	@Override
	protected void onRequestSuccess(String result) {
		showToast("修改成功");
		((Activity)context).finish();
	}

	@Override
	protected void onRequestError(String msg) {
		showToast(msg);
	}
}
