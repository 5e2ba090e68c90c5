/*
 * Fetches the current user's comments from GetCommentByUserServlet, starting at startRow. The
 * target phone number is read from the SoftInfo singleton when execute runs, not passed by the
 * caller. The reply goes out as GET_MY_COMMENT_SUCCESS and the error as GET_MY_COMMENT_ERROR.
 */
package cn.dalvinia.lemonheart.logic.http.userHomePage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;
import cn.dalvinia.lemonheart.util.SoftInfo;

/**
 * 获取我的评论
 */
public class GetMyCommentLogic extends HttpBaseLogic {

	public void execute(int startRow) {
		// If SoftInfo has not yet stored a phone number, encode sends the text "null" as
		// targetPhoneNum.
		String path = getPath("GetCommentByUserServlet") + "&targetPhoneNum=" +encode(SoftInfo.getInstance().userPhoneNum) + "&startRow=" + startRow;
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
		sendMessage(FusionCode.GET_MY_COMMENT_SUCCESS,jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
		sendMessage(FusionCode.GET_MY_COMMENT_ERROR,msg);
	}

}
