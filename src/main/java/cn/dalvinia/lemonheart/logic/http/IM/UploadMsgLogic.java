/*
 * Sends one chat message to the server as a multipart request: nicknames and text go URL-encoded
 * in the query string, while ids, portraits, client numbers, type, send time and voice length go
 * as string parts, plus the image file for image messages. The two execute overloads build the
 * same request and differ only in direction: the first sends the model's user as sender and the
 * chat partner as receiver, and the second swaps the two. A successful reply is forwarded as
 * UPLOAD_MSG_SUCCESS, and errors are dropped.
 */
package cn.dalvinia.lemonheart.logic.http.IM;

import android.net.Uri;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;
import cn.dalvinia.lemonheart.ui.IM.ChatMsgModel;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 上传聊天消息到服务器逻辑类
 */
public class UploadMsgLogic extends HttpBaseLogic {

	public void execute(ChatMsgModel model) {
		String getStr = getPath("UploadMsgToServerServlet");
		getStr += "&fNickName="+Uri.encode(model.getUserName());
		getStr += "&tNickName="+Uri.encode(model.getChatUserName());
		getStr += "&content="+Uri.encode(model.getContent());
		RequestParams requestParams = new RequestParams(getStr, 2);
		// The message time in milliseconds serves as the message id and, formatted below, as
		// sendTime.
		requestParams.addStringPart("msgId", model.getMsgTime()+"");
		// Appending "" turns each value into a string, so a null field is sent as the text "null".
		requestParams.addStringPart("fUserPhoneNum", model.getUserPhone()+"");
		requestParams.addStringPart("fPortrait", model.getUserImg()+"");
		requestParams.addStringPart("fClientNumber", model.getUserClientId()+"");
		requestParams.addStringPart("tUserPhoneNum", model.getChatUserPhone()+"");
		requestParams.addStringPart("tPortrait", model.getChatUserImg()+"");
		requestParams.addStringPart("tClientNumber", model.getChatUserClientId()+"");
		requestParams.addStringPart("type", getType(model.getMsgType()));
 		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		requestParams.addStringPart("sendTime",sdf.format(new Date(model.getMsgTime())));
		requestParams.addStringPart("audioLastTime", model.getVoiceTime()+"");
		// Only local type 2 carries a file, and getType maps it to server type "3".
		if (model.getMsgType()==2) {
			requestParams.addFilePart("image", model.getLocalFilePath());
		}
		startRequest(requestParams, false);
	}
	
	/**
	 * Reverses sender and receiver relative to execute(model): the chat partner's name, phone,
	 * portrait and client number fill the f fields, and the user's fill the t fields.
	 */
	public void execute(ChatMsgModel model, boolean isMe) {
		String getStr = getPath("UploadMsgToServerServlet");
		getStr += "&fNickName="+Uri.encode(model.getChatUserName());
		getStr += "&tNickName="+Uri.encode(model.getUserName());
		getStr += "&content="+Uri.encode(model.getContent());
		RequestParams requestParams = new RequestParams(getStr, 2);
		requestParams.addStringPart("msgId", model.getMsgTime()+"");
		requestParams.addStringPart("fUserPhoneNum", model.getChatUserPhone()+"");
		requestParams.addStringPart("fPortrait", model.getChatUserImg()+"");
		requestParams.addStringPart("fClientNumber", model.getChatUserClientId()+"");
		requestParams.addStringPart("tUserPhoneNum", model.getUserPhone()+"");
		requestParams.addStringPart("tPortrait", model.getUserImg()+"");
		requestParams.addStringPart("tClientNumber", model.getUserClientId()+"");
		requestParams.addStringPart("type", getType(model.getMsgType()));
 		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		requestParams.addStringPart("sendTime",sdf.format(new Date(model.getMsgTime())));
		requestParams.addStringPart("audioLastTime", model.getVoiceTime()+"");
		if (model.getMsgType()==2) {
			requestParams.addFilePart("image", model.getLocalFilePath());
		}
		startRequest(requestParams, false);
	}

	@Override
	protected void onRequestSuccess(String jsonString) {
		sendMessage(FusionCode.UPLOAD_MSG_SUCCESS, jsonString);
	}

	@Override
	protected void onRequestError(String error) {
	}
	
	// 将本地消息类型转换为服务器端的类型编码
	private String getType(int type){
		String msgType=null;
		switch (type) {
		case 1:
			msgType="2";
			break;
		case 3:
			msgType="1";
			break;
		case 2:
			msgType="3";
			break;
		default:
			msgType="2";
			break;
		}
		return msgType;
	}
}
