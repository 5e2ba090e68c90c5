/*
 * Posts a comment or a reply on a news item, sending the target id and target phone number along
 * with the encoded text. On success the response is forwarded as COMMENT_NEWS_SUCCESS.
 */
package cn.dalvinia.lemonheart.logic.http.heartInformation;

import android.net.Uri;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class CommentNewsLogic extends HttpBaseLogic {

	public void execute(String newsId, String content,
			String targetId, String targetPhoneNum) {
		
		String url = getPath("AddNCommentServlet");
		url += "&newsId=" + newsId;
		//if the content is a reply,cat this name
		if (content.contains(":") && !targetId.equals("0")) {
			url += "&content=" + Uri.encode(content.substring(content.indexOf(":") + 1));
		}
		else {
			url += "&content=" + Uri.encode(content);
		}
		// targetId and targetPhoneNum are appended as given, without encoding.
		url += "&targetId=" + targetId;
		
		url += "&targetPhoneNum=" + targetPhoneNum;
		
		RequestParams params = new RequestParams(url, 1);
		
		startRequest(params, true);
	}
	
	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.COMMENT_NEWS_SUCCESS, response);
	}

	@Override
	protected void onRequestError(String error) {

	}

}
