/*
 * Lists the tests of one category, starting at the given startRow. The category text is
 * URL-encoded and the row number is added as it is. The reply goes out as GET_TYPE_TEST_SUCCESS
 * and the error as GET_TYPE_TEST_ERROR.
 */
package cn.dalvinia.lemonheart.logic.http.test;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 描述：获取分类测试列表
 */
public class GetTypeTestsLogic extends HttpBaseLogic {

	public void execute(int startRow, String category) {		
		// A category with spaces or non-ASCII characters is percent-encoded, and a null category
		// is sent as the text "null".
		String path = getPath("test/getTestByCategoryM") + "&startRow=" + startRow + "&category=" + encode(category);
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams, true);
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
	
	@Override
	protected void onRequestSuccess(String jsonString) {
		sendMessage(FusionCode.GET_TYPE_TEST_SUCCESS, jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
		sendMessage(FusionCode.GET_TYPE_TEST_ERROR, msg);
	}

}
