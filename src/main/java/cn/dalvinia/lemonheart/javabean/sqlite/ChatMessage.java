package cn.dalvinia.lemonheart.javabean.sqlite;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 本地库 lemonheart.db 中的一条云之讯聊天消息（表 Chat_Message）
 */
@Table(name = "Chat_Message")
public class ChatMessage {
	private int id;
	private String msgID;
	private String userPhoneNum;//当前用户手机号
	private String toUserClientID;//对话好友的客户端id
	private String clientID;//发送方客户端id
	private String nickName;
	private String headImg;
	private String phoneNum;//发送方手机号
	private String msgType;
	private String msgContent;
	private String msgTime;
	private boolean isRead;
	private String filePath;
	private int fileSize;

	public String getMsgID() {
		return msgID;
	}

	public String getClientID() {
		return clientID;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public String getMsgTime() {
		return msgTime;
	}

	public boolean isRead() {
		return isRead;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}
}
