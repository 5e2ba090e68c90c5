/*
 * Holds one conversation entry, stored through afinal's @Table mapping, with the peer's phone,
 * client id, avatar, names, last content, unread count and owner phone. getShowTime turns
 * updateTime into a relative label, and setByMsgModel fills the entry from a ChatMsgModel.
 */
package cn.dalvinia.lemonheart.ui.IM;

import cn.dalvinia.lemonheart.util.SoftInfo;

import java.util.Calendar;
import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "MessageModel")
public class MessageModel {
	private int id;
	private long updateTime;
	private String phoneNum;
	private String clientId;
	private String img;
	private String realName;//真实姓名
	private String showName;//显示姓名
	private String content;
	private int newMsgNum;
	private boolean hasFloat=false;
	/**
	 * Taken from SoftInfo when the object is built, so it keeps the value held at that moment even
	 * if SoftInfo changes later.
	 */
	private String belongPhoneNum=SoftInfo.getInstance().userPhoneNum;//归属
	
	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public String getClientId() {
		return clientId;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getShowName() {
		return showName;
	}
	public void setShowName(String showName) {
		this.showName = showName;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getNewMsgNum() {
		return newMsgNum;
	}
	public void setNewMsgNum(int newMsgNum) {
		this.newMsgNum = newMsgNum;
	}
	public boolean isHasFloat() {
		return hasFloat;
	}
	public void setHasFloat(boolean hasFloat) {
		this.hasFloat = hasFloat;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getBelongPhoneNum() {
		return belongPhoneNum;
	}
	public void setBelongPhoneNum(String belongPhoneNum) {
		this.belongPhoneNum = belongPhoneNum;
	}
	public String getShowTime(){
		String showTime="";
		// Whole seconds since updateTime, and each branch below uses integer division. Example: 90
		// s gives 90/60 = 1, so "1分钟前"; 5000 s gives 83 minutes, too many, and 5000/3600 = 1, so
		// "1小时前".
		long subTime=(System.currentTimeMillis()-updateTime)/1000;
		if(subTime<60){
			showTime=subTime+"秒前";
		}else if(subTime/60<60){
			showTime=subTime/60+"分钟前";
		}else if(subTime/3600<24){
			showTime=subTime/3600+"小时前";
		}else if(subTime/86400<=3){
			// Day labels cover 1 to 3 whole days, which is up to just under four days of elapsed
			// time; anything older shows the calendar date.
			showTime=subTime/86400+"天前";
		}else{
			Calendar calendar=Calendar.getInstance();
			Date date=new Date(updateTime);
			calendar.setTime(date);
			// Calendar.MONTH is zero-based, hence the +1.
			showTime=(calendar.get(Calendar.MONTH)+1)+"月"+calendar.get(Calendar.DATE)+"日";
		}
		return showTime;
	}
	
	/**
	 * Copies the peer fields, content and time from the chat message, uses the real name as
	 * showName and clears the unread count; id, hasFloat and belongPhoneNum stay as they were.
	 */
	public void setByMsgModel(ChatMsgModel chatMsgModel){
		phoneNum=chatMsgModel.getChatUserPhone();
		clientId=chatMsgModel.getChatUserClientId();
		img=chatMsgModel.getChatUserImg();
		realName=chatMsgModel.getChatUserName();
		showName=realName;
		content=chatMsgModel.getContent();
		newMsgNum=0;
		updateTime=chatMsgModel.getMsgTime();
	}
}
