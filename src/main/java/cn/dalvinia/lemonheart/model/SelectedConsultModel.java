/*
 * Turns one consultation record from JSON into a model. The constructor copies scalar fields,
 * copies each entry of the optional tagList array into a fresh list, and finally calls
 * getShowTime. That call rewrites commitTime in place from a timestamp to relative display text.
 * Several fields (uuid, userPhoneNum, age, waitNum, newExpertAnswer, newUserConsult, position) are
 * never read from the JSON, so they keep their defaults until a setter changes them. The nickname
 * comes from the key "nickName", not from a key matching the field's name.
 */
package cn.dalvinia.lemonheart.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectedConsultModel {	
	
	private int replyNum;
	private int scored;
	private int status;
	private int consultId;
	private int newExpertAnswer;
	private int age;
	private int newUserConsult;
	private int waitNum;
	private String user_headimg;
	private String user_nickname;
	private String uuid;
	private String operateTime;
	private String takeTime;
	private String relationship;
	private String userPhoneNum;
	/**
	 * The constructor always overwrites this default with optString("gender"), which gives "" when
	 * the key is missing, so "男" never survives construction.
	 */
	private String gender="男";
	/**
	 * Never read from the JSON, so it stays "" until setPosition is called.
	 */
	private String position ="";
	private String description;
	private String commitTime;
	private String handler;
	/**
	 * Initialised here so the constructor can add to it even when the JSON has no tagList. It
	 * stays empty in that case rather than null.
	 */
	private ArrayList<String> tagList = new ArrayList<String>();

	
	public SelectedConsultModel(JSONObject json) {
		
		this.operateTime = json.optString("operateTime");
		this.scored = json.optInt("scored");
		this.status = json.optInt("status");
		this.consultId = json.optInt("consultId");
		this.user_headimg = json.optString("user_headimg");
		// The JSON key is "nickName" even though the field is user_nickname.
		this.user_nickname = json.optString("nickName");
		this.takeTime = json.optString("takeTime");
		this.relationship = json.optString("relationship");
		this.description = json.optString("description");
		this.commitTime = json.optString("commitTime");
		this.gender = json.optString("gender");
		this.replyNum = json.optInt("replyNum");
		this.handler = json.optString("handler");
		JSONArray tagListArray = json.optJSONArray("tagList");
		// optJSONArray returns null for a missing or non-array value, and this check keeps the
		// loop from dereferencing it.
		if (tagListArray != null) {
			for(int i=0;i<tagListArray.length();i++){
				// optString converts any non-string element to its text form and gives "" for a
				// null slot, so each array position adds exactly one entry.
				String tagName = tagListArray.optString(i);
				tagList.add(tagName);
			}
		}
		
		// Must come last, after commitTime has been read, because it parses and then replaces that
		// field.
		getShowTime();
	}
	
	public int getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(int replyNum) {
		this.replyNum = replyNum;
	}

	/**
	 * Returns nothing and changes commitTime as a side effect. Ninety elapsed seconds, for
	 * example, give 90/60 = 1 and so "1分钟前". Calling it a second time would try to parse the
	 * display text, which throws ParseException and leaves commitTime unchanged.
	 */
	public void getShowTime(){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			long dataLong = formatter.parse(commitTime).getTime();
			
			long current = System.currentTimeMillis(); 
			long offset = (current-dataLong)/1000;
			if (offset<60) {
				commitTime = offset+"秒前";
			}else if (offset/60 <60) {
				commitTime = offset/60+"分钟前";
			}else if (offset/3600 <24) {
				commitTime = offset/3600+"小时前";
			}else if (offset/(3600*24) <=3) {
				commitTime = offset/(3600*24)+"天前";
			}else{
				Calendar ca = Calendar.getInstance();
				// The Date is rebuilt from the parsed milliseconds, and the +1 in the next line
				// turns Calendar's zero-based month into a calendar month.
				ca.setTime(new Date(dataLong));
				commitTime = ca.get(Calendar.MONTH)+1+"月"+ca.get(Calendar.DAY_OF_MONTH)+"日";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public String getUser_headimg() {
		return user_headimg;
	}

	public void setUser_headimg(String user_headimg) {
		this.user_headimg = user_headimg;
	}

	public int getScored() {
		return scored;
	}

	public void setScored(int scored) {
		this.scored = scored;
	}

	public int getWaitNum() {
		return waitNum;
	}

	public void setWaitNum(int waitNum) {
		this.waitNum = waitNum;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getTakeTime() {
		return takeTime;
	}

	public void setTakeTime(String takeTime) {
		this.takeTime = takeTime;
	}

	public String getOperateTime() {
		return operateTime;
	}

	public void setOperateTime(String operateTime) {
		this.operateTime = operateTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getConsultId() {
		return consultId;
	}

	public void setConsultId(int consultId) {
		this.consultId = consultId;
	}

	public int getNewExpertAnswer() {
		return newExpertAnswer;
	}

	public void setNewExpertAnswer(int newExpertAnswer) {
		this.newExpertAnswer = newExpertAnswer;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getNewUserConsult() {
		return newUserConsult;
	}

	public void setNewUserConsult(int newUserConsult) {
		this.newUserConsult = newUserConsult;
	}

	public String getRelationship() {
		return relationship;
	}

	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}

	public String getUserPhoneNum() {
		return userPhoneNum;
	}

	public void setUserPhoneNum(String userPhoneNum) {
		this.userPhoneNum = userPhoneNum;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCommitTime() {
		return commitTime;
	}

	public void setCommitTime(String commitTime) {
		this.commitTime = commitTime;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getHandler() {
		return handler;
	}

	public void setHandler(String handler) {
		this.handler = handler;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public ArrayList<String> getTagList() {
		// Returns the live list, so changes made by the caller affect this model.
		return tagList;
	}

	public void setTagList(ArrayList<String> tagList) {
		this.tagList = tagList;
	}
	
}
