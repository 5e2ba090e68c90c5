/*
 * Posts a comment on a secret to a fixed servlet URL and relays the outcome, with the raw server
 * text, as ADD_COMMENT_REQUEST_SUCCESS or ADD_COMMENT_REQUEST_ERROR.
 */
package cn.dalvinia.lemonheart.logic.http;

import android.net.Uri;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class AddCommentLogic extends HttpBaseLogic {

	/**
	 * userPhoneNum: 实名用户电话号码
	 * secretId : 心情ID
	 * content : 评论内容
	 * targGetPhoneNum : 对方(被回复者)电话号码
	 * @param method 作为targetId发送
	 */
	public void execute(String userphonenum,String secretId,String content,String targgetphonenum,int method){
		
		String path = "http://api.heartline.example:8008/AddCommentServletN?userPhoneNum="+userphonenum+"&debug=1";
		path+="&secretId="+secretId;
		// Only content goes through Uri.encode, since free text may hold spaces, & or = that would
		// break the query; the phone numbers and ids are appended as given.
		path+="&content="+Uri.encode(content);
		path+="&targetPhoneNum="+targgetphonenum;
		path+="&targetId="+method;
		
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams, true);
	}

	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.ADD_COMMENT_REQUEST_SUCCESS, response);
		
	}

	@Override
	protected void onRequestError(String error) {
		sendMessage(FusionCode.ADD_COMMENT_REQUEST_ERROR, error);
		
	}

	
}
