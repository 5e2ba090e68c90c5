/*
 * Fetches one page of items related to a tap from the GetTapRelatedListServlet path. Success is
 * forwarded under GET_TAP_RELATED_LIST_SUCCESS, and failures send no message.
 */
package cn.dalvinia.lemonheart.logic.http.radio;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 获取与声音相关的列表
 */
public class GetTapRelatedListLogic extends HttpBaseLogic {
	public GetTapRelatedListLogic() {

	}

	public void execute(int tapId, int startRow) {
		// The path name differs in style from the other endpoints, but it is passed to getPath in
		// the same way. tapId 4 and startRow 0 add "&tapId=4&startRow=0".
		String url = getPath("GetTapRelatedListServlet")+"&tapId="+tapId+"&startRow="+startRow;
		RequestParams mParams = new RequestParams(url, 1);
		this.startRequest(mParams, false);
	}

	@Override
	protected void onRequestSuccess(String msg) {
		this.sendMessage(FusionCode.GET_TAP_RELATED_LIST_SUCCESS, msg);
	}

	@Override
	protected void onRequestError(String msg) {
	}

}
