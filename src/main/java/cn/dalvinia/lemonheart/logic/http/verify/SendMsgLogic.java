package cn.dalvinia.lemonheart.logic.http.verify;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 获取验证码：execute 短信，execute2 语音
 */
public class SendMsgLogic extends HttpBaseLogic {

	public void execute(String phone) {
		send(phone, 1);
	}

	public void execute2(String phone) {
		send(phone, 2);
	}

	private void send(String phone, int type) {
		String path = getPath("user/sendMsgCode") + "&phone=" + phone + "&type=" + type;
		startRequest(new RequestParams(path, 1), false);
	}

	@Override
	protected void onRequestSuccess(String result) {
		sendMessage(FusionCode.RETRIEVE_MSG_CODE_VERIFY_SUCCESS, result);
	}

	@Override
	protected void onRequestError(String error) {
		sendMessage(FusionCode.RETRIEVE_MSG_CODE_VERIFY_ERROR, error);
	}
}
