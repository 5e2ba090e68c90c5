/*
 * Builds the JSON body of a chat message and reads its fields back, keeps the current chat partner
 * in shared static fields, and stores messages in the local database lemonheart.db.
 * refreshMsglistByLocaMsg rebuilds one conversation row per partner from the stored messages,
 * holding the partner's last message and unread count. addPhoneCallMsg saves a message and then
 * refreshes that partner's row, so the refresh sees the new message.
 */
package cn.dalvinia.lemonheart.ui.IM;

import android.app.Activity;
import android.content.Context;

import cn.dalvinia.lemonheart.util.SoftInfo;

import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and reads the JSON body carried by chat messages.
 */
public class IMHelper {
	/** 通知消息 **/
	public static final String NOTIFY_MSG = "NOTIFY_MSG";
	/** 正常聊天消息 **/
	public static final String NORMAL_MSG = "NORMAL_MSG";

	/** 添加好友操作 **/
	public static final String ADD_FRIEND = "添加好友";
	/** 同意好友请求操作 **/
	public static final String AGREE_FRIEND_REQUEST = "同意请求";
	/** 不同意好友请求操作 **/
	public static final String DISAGREE_FRIEND_REQUEST = "拒绝请求";
	/** 删除好友操作 **/
	public static final String DELETE_FRIEND = "删除好友";

	/** 组装消息体 **/
	public static String getJsonMsg(String nickName, String msgContent,
			String msgType, String userPhoneNum) {
		// quote escapes quotes, backslashes and control characters and adds surrounding quotes, so
		// a nickname A"B becomes "A\"B".
		StringBuilder sb = new StringBuilder();
		// Keys go out in the fixed order nickName, msgContent, userPhoneNum, msgType. userImg and
		// voiceTime are never written here, so getUserImg and getVoiceTime return "" and 0 for
		// bodies built by this method.
		sb.append("{\"nickName\":").append(JSONObject.quote(nickName));
		sb.append(",");
		sb.append("\"msgContent\":").append(JSONObject.quote(msgContent));
		sb.append(",");
		sb.append("\"userPhoneNum\":").append(JSONObject.quote(userPhoneNum));
		sb.append(",");
		sb.append("\"msgType\":").append(JSONObject.quote(msgType)).append("}");
		return sb.toString();
	}

	/** 文本消息 **/
	public static final int TEXT_TYPE_MSG = 1;

	/** 图片消息 **/
	public static final int IMAGE_TYPE_MSG = 2;

	/** 语音消息 **/
	public static final int VOICE_TYPE_MSG = 3;

	/** 视频消息 **/
	public static final int VEDIO_TYPE_MSG = 4;

	/** 文字通知消息 **/
	public static final int NOTIFY_TEXT_TYPE_MSG = 10;

	/**
	 * Each reader returns "" when the text is not a JSON object or lacks the key. Callers treat ""
	 * as absent.
	 */
	public static String getNickName(String values) {
		String nickName = "";
		try {
			JSONObject object = new JSONObject(values);
			nickName = object.getString("nickName");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return nickName;
	}

	public static String getMsgContent(String values) {
		String msgContent = "";
		try {
			JSONObject object = new JSONObject(values);
			msgContent = object.getString("msgContent");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msgContent;
	}

	public static String getMsgType(String values) {
		String msgType = "";
		try {
			JSONObject object = new JSONObject(values);
			msgType = object.getString("msgType");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msgType;
	}

	/**
	 * An empty result is how ChatActivity recognises voice messages.
	 */
	public static String getUserPhoneNum(String values) {
		String userPhoneNum = "";
		try {
			JSONObject object = new JSONObject(values);
			userPhoneNum = object.getString("userPhoneNum");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userPhoneNum;
	}

	/** 当前对话用户 **/
	public static String curChatUserPhone, curChatClientId, curChatUserImg, curChatUserName;

	public static String getUserImg(String values) {
		try {
			// Unlike the readers above, this reader returns "" on a parse failure or a missing key
			// without printing a stack trace.
			return new JSONObject(values).getString("userImg");
		} catch (JSONException e) {
			return "";
		}
	}

	/**
	 * A body that is not JSON or has no voiceTime key yields 0 rather than an error.
	 */
	public static int getVoiceTime(String values) {
		try {
			return new JSONObject(values).getInt("voiceTime");
		} catch (JSONException e) {
			return 0;
		}
	}

	/** 消息存入本地库 lemonheart.db **/
	public static void saveChatMsgList(Context context, List<ChatMsgModel> msgList) {
		// Each method here opens the same database file by name, so rows saved here are what
		// refreshMsglistByLocaMsg later reads.
		FinalDb db = FinalDb.create(context, "lemonheart.db");
		for (ChatMsgModel model : msgList) {
			db.save(model);
		}
	}

	/** 保存通话记录消息并刷新该用户的会话 **/
	public static void addPhoneCallMsg(Activity activity, ChatMsgModel model) {
		// The save must come first, because the refresh reads back all stored messages and would
		// otherwise miss this one.
		saveChatMsgList(activity, Collections.singletonList(model));
		refreshMsglistByLocaMsg(activity, Collections.singletonList(model.getChatUserPhone()));
	}

	public static void setMsgRead(Context context, ChatMsgModel model) {
		// Only the in-memory flag changes here, and the update then writes it back to the model's
		// stored row.
		model.setRead(true);
		FinalDb.create(context, "lemonheart.db").update(model);
	}

	/** 按本地消息重建这些用户的会话：最后一条消息与未读数 **/
	public static void refreshMsglistByLocaMsg(Context context, List<String> userList) {
		FinalDb db = FinalDb.create(context, "lemonheart.db");
		String me = SoftInfo.getInstance().userPhoneNum;
		// Loads every message and conversation once, then filters them in memory for each phone in
		// userList.
		List<ChatMsgModel> msgs = db.findAllByWhere(ChatMsgModel.class, null);
		List<MessageModel> messages = db.findAllByWhere(MessageModel.class, null);
		for (String phone : userList) {
			ChatMsgModel last = null;
			int unread = 0;
			for (ChatMsgModel msg : msgs) {
				// Keeps only messages owned by the signed-in user and exchanged with this partner.
				if (!me.equals(msg.getUserPhone()) || !phone.equals(msg.getChatUserPhone())) continue;
				// With >=, a tie on time goes to the message later in the list. For times 5, 9, 9
				// with the first and third unread, last becomes the second 9 and unread ends at 2.
				if (last == null || msg.getMsgTime() >= last.getMsgTime()) last = msg;
				if (!msg.isRead()) unread++;
			}
			// A partner with no stored messages gets no conversation row at all, not an empty one.
			if (last == null) continue;
			MessageModel message = new MessageModel();
			for (MessageModel m : messages) {
				// Reuses the stored row for this owner and partner, and if several match, the last
				// one found wins.
				if (me.equals(m.getBelongPhoneNum()) && phone.equals(m.getPhoneNum())) message = m;
			}
			message.setByMsgModel(last);
			message.setNewMsgNum(unread);
			// An id of 0 means no stored row matched above, so the new row is inserted instead of
			// updated.
			if (message.getId() == 0) {
				db.save(message);
			} else {
				db.update(message);
			}
		}
	}
}
