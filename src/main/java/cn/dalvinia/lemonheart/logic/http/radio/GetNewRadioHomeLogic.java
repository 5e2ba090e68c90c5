/*
 * Loads the home page data for one course type from course/getHomePageInfoNewM. Success and
 * failure are both forwarded with the response text, under the GET_NEW_RADIOLIST_HOME codes.
 */
package cn.dalvinia.lemonheart.logic.http.radio;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 按课程类型获取新版电台首页数据
 */
public class GetNewRadioHomeLogic extends HttpBaseLogic {
	public GetNewRadioHomeLogic() {

	}

	public void execute(String mCourseType) {
		// mCourseType is appended without encoding, so it must already be valid inside a query
		// string.
		String url = getPath("course/getHomePageInfoNewM")+"&courseType="+mCourseType;
		RequestParams mParams = new RequestParams(url, 1);
		this.startRequest(mParams, true);
	}


	@Override
	protected void onRequestSuccess(String msg) {
		this.sendMessage(FusionCode.GET_NEW_RADIOLIST_HOME_SUCCESS, msg);
	}

	@Override
	protected void onRequestError(String msg) {
		this.sendMessage(FusionCode.GET_NEW_RADIOLIST_HOME_ERROR, msg);
	}

}
