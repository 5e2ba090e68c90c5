/*
 * Requests the focused-people list with method=list on FocusOperateServlet and passes the raw
 * response to the handler as GET_FOCUSED_PEOPLE_SUCCESS; a failure becomes a toast.
 */
package cn.dalvinia.lemonheart.logic.http.IM;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 *关注管理Logic类
 */
public class GetFocusedPeopleLogic extends HttpBaseLogic {

	/**
	 * 获得关注人列表
	 */
	public void execute(boolean isClick){
		String url = getPath("FocusOperateServlet")+"&method=list";
		RequestParams params = new RequestParams(url, 1);
		// isClick is handed to startRequest unchanged.
		startRequest(params, isClick);
	}
	
	@Override
	protected void onRequestSuccess(String result) {
		sendMessage(FusionCode.GET_FOCUSED_PEOPLE_SUCCESS, result);
	}
	
	@Override
	protected void onRequestError(String msg) {
		showToast(msg);
	}
}
