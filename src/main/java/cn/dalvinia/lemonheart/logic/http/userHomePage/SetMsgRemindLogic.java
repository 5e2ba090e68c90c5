package cn.dalvinia.lemonheart.logic.http.userHomePage;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 设置互动提醒：1 开启，0 关闭
 */
public class SetMsgRemindLogic extends HttpBaseLogic {

	public void execute(int value) {
		String path = getPath("user/setMsgRemind") + "&value=" + value;
		startRequest(new RequestParams(path, 1), true);
	}

	@Override
	protected void onRequestSuccess(String result) {
		sendMessage(FusionCode.SET_MSG_REMIND, result);
	}

	@Override
	protected void onRequestError(String error) {
		showToast(error);
	}
}
