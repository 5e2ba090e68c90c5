package cn.dalvinia.lemonheart.logic.http.verify;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 通知服务器该手机号已通过验证
 */
public class PassVerifyLogic extends HttpBaseLogic {

	public void execute(String phone) {
		String path = getPath("user/passVerify") + "&phone=" + phone;
		startRequest(new RequestParams(path, 1), false);
	}

	@Override
	protected void onRequestSuccess(String result) {
		sendMessage(FusionCode.ON_PHONE_NUM_VERIFY_SUCCESS, result);
	}

	@Override
	protected void onRequestError(String error) {
		sendMessage(FusionCode.ON_PHONE_NUM_VERIFY_ERROR, error);
	}
}
