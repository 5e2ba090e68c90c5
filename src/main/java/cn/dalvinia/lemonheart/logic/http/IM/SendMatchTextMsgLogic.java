/*
 * Asks GetRandomUserServlet for users and sends each returned user the same text message through
 * the IM SDK, marked as from this user with the stored nickname and phone number.
 * AppConfigs.isSendMatchTextMsg is raised before sending and a Handler lowers it two seconds
 * later, whether or not parsing succeeded. A failed request does nothing.
 */
package cn.dalvinia.lemonheart.logic.http.IM;

import android.os.Handler;

import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.SoftInfo;

import com.yzxIM.IMManager;
import com.yzxIM.data.MSGTYPE;
import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.data.db.SingleChat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取随机用户并向其发送文本消息
 */
public class SendMatchTextMsgLogic extends HttpBaseLogic {

	/**
	 * Message text carried from excute to onRequestSuccess.
	 */
	private String content;

	public void excute(String content) {
		String url = getPath("GetRandomUserServlet");
		RequestParams params = new RequestParams(url, 1);
		startRequest(params, true);
		this.content = content;
	}

	@Override
	protected void onRequestSuccess(String result) {
		try {
			// Raised before parsing, so the flag is set even when the JSON cannot be read.
			AppConfigs.getInstance().isSendMatchTextMsg = true;
			JSONObject jsonObject = new JSONObject(result);
			JSONArray userList = jsonObject.optJSONArray("userList");
			// optJSONArray gives null when "userList" is absent, and the null check in the loop
			// condition then sends nothing; with three entries, three separate messages are sent.
			for (int i = 0; userList != null && i < userList.length(); i++) {
				ChatMessage message = new SingleChat();
				message.setTargetId(userList.optJSONObject(i).optString(
						"user_phonenum"));
				message.setNickName(SoftInfo.getInstance().nickName);
				message.setSenderId(SoftInfo.getInstance().userPhoneNum);
				message.setMsgType(MSGTYPE.MSG_DATA_TEXT);
				message.setContent(content);
				message.setFromMyself(true);
				IMManager.getInstance(context).sendmessage(message);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Placed after the try/catch, so the reset is scheduled even after a JSONException; new
		// Handler() posts to the calling thread's Looper, and the reset runs 2000 ms later.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				AppConfigs.getInstance().isSendMatchTextMsg = false;				
			}
		}, 2000);
	
	}

	@Override
	protected void onRequestError(String msg) {
	}
}
