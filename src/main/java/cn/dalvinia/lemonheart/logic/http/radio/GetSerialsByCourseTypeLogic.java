/*
 * Fetches one page of all courses of a given type from course/getCourseListNewM. Success and
 * failure both forward the response text, under the GET_SERIALS_BY_COURSE_TYPE codes.
 */
package cn.dalvinia.lemonheart.logic.http.radio;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 查看所有同类型课程
 */
public class GetSerialsByCourseTypeLogic extends HttpBaseLogic {
	public GetSerialsByCourseTypeLogic() {

	}

	public void execute(String mCourseType, int startRow) {
		// For example, type "a" with startRow 10 appends "&courseType=a&startRow=10". The type is
		// not encoded.
		String url = getPath("course/getCourseListNewM") +"&courseType="+mCourseType+"&startRow="+startRow;
		RequestParams mParams = new RequestParams(url, 1);
		this.startRequest(mParams, true);
	}


	@Override
	protected void onRequestSuccess(String msg) {
		this.sendMessage(FusionCode.GET_SERIALS_BY_COURSE_TYPE_SUCCESS, msg);
	}

	@Override
	protected void onRequestError(String msg) {
		this.sendMessage(FusionCode.GET_SERIALS_BY_COURSE_TYPE_ERROR, msg);
	}

}
