package cn.dalvinia.lemonheart.logic.http.verify;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 校验验证码
 */
public class VerifyMsgCodeLogic extends HttpBaseLogic {

	public void execute(String phone, String code) {
		String path = getPath("user/verifyMsgCode") + "&phone=" + phone + "&code=" + code;
		startRequest(new RequestParams(path, 1), true);
	}

	@Override
	protected void onRequestSuccess(String result) {
		sendMessage(FusionCode.MSG_CODE_VERIFY_SUCCESS, result);
	}

	@Override
	protected void onRequestError(String error) {
		sendMessage(FusionCode.MSG_CODE_VERIFY_ERROR, error);
	}
}
