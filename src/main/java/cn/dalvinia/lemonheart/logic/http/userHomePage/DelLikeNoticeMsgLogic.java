/*
 * Calls DeleteNoticeServletA with an integer type and object id, with a loading indicator. It
 * sends the JSON reply as DEL_LIKE_NOTICE_SUCCESS, or the error text as DEL_LIKE_NOTICE_ERROR, so
 * a listener sees either outcome.
 */
package cn.dalvinia.lemonheart.logic.http.userHomePage;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 删除喜欢的小喇叭提示
 *
 */
public class DelLikeNoticeMsgLogic extends HttpBaseLogic {

	public void execute(int type,int objectid) {
		String path = getPath("DeleteNoticeServletA") + "&type="+type+"&objectid="+objectid;
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams, true);
	}

	@Override
	protected void onRequestSuccess(String jsonString) {
		sendMessage(FusionCode.DEL_LIKE_NOTICE_SUCCESS, jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
		sendMessage(FusionCode.DEL_LIKE_NOTICE_ERROR, msg);
	}

}
