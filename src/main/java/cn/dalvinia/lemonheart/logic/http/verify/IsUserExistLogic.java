package cn.dalvinia.lemonheart.logic.http.verify;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 查询手机号是否已注册
 */
public class IsUserExistLogic extends HttpBaseLogic {

	public void excute(String phone) {
		String path = getPath("user/isUserExist") + "&phone=" + phone;
		startRequest(new RequestParams(path, 1), false);
	}

	@Override
	protected void onRequestSuccess(String result) {
		sendMessage(FusionCode.ON_IS_USER_EXIST_REQUEST_SUCCESS, result);
	}

	@Override
	protected void onRequestError(String error) {
		sendMessage(FusionCode.ON_IS_USER_EXIST_REQUEST_ERROR, error);
	}
}
