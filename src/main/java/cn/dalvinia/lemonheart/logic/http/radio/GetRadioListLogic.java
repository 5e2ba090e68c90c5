/*
 * Requests a course list for a phone number. Unlike the other logics, it builds the full server
 * URL itself rather than calling getPath. The phone number and a debug flag go into the query.
 * Success is forwarded under GET_RADIOLIST_SUCCESS, and failures send no message.
 */
package cn.dalvinia.lemonheart.logic.http.radio;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 根据用户手机号获取电台列表
 */
public class GetRadioListLogic extends HttpBaseLogic {
	public GetRadioListLogic() {

	}

	public void execute(String phoneNum) {

		// phoneNum is inserted unencoded, so it must contain only characters that are valid in a
		// query.
		String url = "http://radio-server.example:8008/GetCourseListServlet?userPhoneNum=" + phoneNum
				+ "&debug=1";
		RequestParams mParams = new RequestParams(url, 1);
		this.startRequest(mParams, true);

	}

	@Override
	protected void onRequestSuccess(String msg) {
		this.sendMessage(FusionCode.GET_RADIOLIST_SUCCESS, msg);
	}

	@Override
	protected void onRequestError(String msg) {
	}

}
