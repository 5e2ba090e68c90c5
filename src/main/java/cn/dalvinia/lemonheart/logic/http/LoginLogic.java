/*
 * Logs a user in against a fixed servlet URL and, on success, hands the whole reply to
 * SoftInfo.init. Both outcomes post LOGIN_CONTENT, with an empty string on success and the error
 * text on failure, so listeners tell them apart by the payload. init must run first, because the
 * version lookup reads the stored context.
 */
package cn.dalvinia.lemonheart.logic.http;

import android.content.Context;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.SoftInfo;

public class LoginLogic extends HttpBaseLogic {
	private Context context;

	@Override
	public void init(Context context) {
		super.init(context);
		this.context = context;
	}

	/**
	 * description:用户登录接口
	 * 
	 * @param userPhoneNum
	 *            ：用户电话号码
	 * @param userPwd
	 *            ：用户密码
	 * @param showDialog
	 *            :登录是否显示等待框
	 */
	public void login(String userPhoneNum, String userPwd, boolean showDialog) {
		String path = "http://api.heartline.example:8008/UserLoginServlet?userPhoneNum="
				+ userPhoneNum
				+ "&debug=1&userPwd="
				+ userPwd
				+ "&version="
				+ AppConfigs.getInstance().getVersion(context);
		RequestParams requestParams = new RequestParams(path, 1);
		// The password is stored before the request starts, so it stays set even if the login
		// fails.
		SoftInfo.getInstance().userPwd = userPwd;
		startRequest(requestParams, showDialog);
	}

	/**
	 * Defaults showDialog to true.
	 */
	public void login(String userPhoneNum, String userPwd) {
		login(userPhoneNum, userPwd, true);
	}

	@Override
	protected void onRequestSuccess(String response) {
		SoftInfo.getInstance().init(response);
		
		sendMessage(FusionCode.LOGIN_CONTENT, "");
	}

	@Override
	protected void onRequestError(String error) {
		sendMessage(FusionCode.LOGIN_CONTENT,  error);
	}

	

}
