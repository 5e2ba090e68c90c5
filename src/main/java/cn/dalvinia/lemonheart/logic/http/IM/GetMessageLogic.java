/*
 * Downloads the chat history from the server only the first time a given user runs it, stores it
 * locally and signals GET_MESSAGE_SUCCESS when done. execute checks a per-user flag in the
 * "isFirst" preferences, and on later calls it signals at once without a request. On success the
 * messages are parsed and saved, the conversation list is refreshed for each chat partner, and
 * RecordListDownloadTask runs before the signal is sent. A parse failure and a request error both
 * end with the same GET_MESSAGE_SUCCESS message.
 */
package cn.dalvinia.lemonheart.logic.http.IM;

import android.content.Context;
import android.content.SharedPreferences;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;
import cn.dalvinia.lemonheart.ui.IM.ChatMsgModel;
import cn.dalvinia.lemonheart.ui.IM.IMHelper;
import cn.dalvinia.lemonheart.ui.IM.MessageModel;
import cn.dalvinia.lemonheart.ui.IM.emoji.RecordListDownloadTask;
import cn.dalvinia.lemonheart.util.SoftInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取聊天消息列表逻辑类，仅在用户首次使用时从服务器拉取
 */
public class GetMessageLogic extends HttpBaseLogic {

	public void execute() {
		// isFirst also marks the user as done, so a second call skips the request even if the
		// first one has not yet finished.
		if(!isFirst())
			sendMessage(FusionCode.GET_MESSAGE_SUCCESS, null);
		else{
			String getStr = getPath("GetMsgListServlet");
			getStr += "&ignoreString=-1,";
			RequestParams requestParams = new RequestParams(getStr, 1);
			startRequest(requestParams, false);
		}
		
	}

	@Override
	protected void onRequestSuccess(String jsonString) {
		try {
			JSONObject json = new JSONObject(jsonString);
			JSONArray jsonArray = json.getJSONArray("msgList");
			List<ChatMsgModel> msgList = new ArrayList<ChatMsgModel>();
			List<String> userList = new ArrayList<String>();
			// At most 500 entries are read; a reply with 800 messages keeps only the first 500.
			for (int i = 0; i < jsonArray.length() && i < 500; i++) {
				ChatMsgModel msgModel = new ChatMsgModel();
				msgModel.setByServerJosn(jsonArray.getJSONObject(i));
				// userList holds each distinct chat partner once, for the conversation refresh
				// below.
				if(!userList.contains(msgModel.getChatUserPhone()))
					userList.add(msgModel.getChatUserPhone());
				msgList.add(msgModel);
			}
			IMHelper.saveChatMsgList(context, msgList);
			IMHelper.refreshMsglistByLocaMsg(context,userList);
			new RecordListDownloadTask(){
				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					GetMessageLogic.this.sendMessage(FusionCode.GET_MESSAGE_SUCCESS, null);
				}
			}.start(msgList);
			
		} catch (Exception e) {
			e.printStackTrace();
			sendMessage(FusionCode.GET_MESSAGE_SUCCESS, null);
		}
	}

	@Override
	protected void onRequestError(String error) {
		// Sets the first-run flag back to true so that the next execute retries the download.
		context.getSharedPreferences("isFirst", Context.MODE_PRIVATE).edit()
				.putBoolean(SoftInfo.getInstance().userPhoneNum, true).commit();
		sendMessage(FusionCode.GET_MESSAGE_SUCCESS, null);
	}
	
	private boolean isMsgListContain(List<MessageModel> msgList,ChatMsgModel msgModel){
		for(MessageModel model:msgList){
			if(model.getPhoneNum().equals(msgModel.getChatUserPhone())){
				return true;
			}
		}
		return false;
	}

	// 返回当前用户是否首次调用，并记录为已调用
	private boolean isFirst(){
		SharedPreferences sp = context.getSharedPreferences("isFirst", Context.MODE_PRIVATE);
		boolean isFisrt = sp.getBoolean(SoftInfo.getInstance().userPhoneNum, true);
		if (isFisrt) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(SoftInfo.getInstance().userPhoneNum, false);
			editor.commit();
		}
		return isFisrt;
	}
}
