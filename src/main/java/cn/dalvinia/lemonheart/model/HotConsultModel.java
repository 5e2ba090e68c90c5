/*
 * Holds one consultation post for lists. The JSON constructor copies fields with opt reads,
 * collects the tag strings, and then calls getShowTime, which rewrites commitTime in place from
 * the server timestamp to a relative label. Because of that order, getCommitTime returns display
 * text, not the raw timestamp, after JSON parsing. The String constructor sets only the nickname
 * and skips the rewrite.
 */
package cn.dalvinia.lemonheart.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotConsultModel {

	private int consultId;
	private String takeTime;
	private String operateTime;
	private int status;
	private String user_nickname;
	private String user_headimg;
	private int newExpertAnswer;
	private int newUserConsult;
	private String relationship;
	private String userPhoneNum;
	private String description;
	private String commitTime;
	private String uuid;
	private String handler;
	private int age;
	private int scored;
	
	/**
	 * The nickname constructor keeps this fixed default; the JSON constructor replaces it with
	 * "user_sex", which becomes an empty string when absent.
	 */
	private String gender = "男";
	private String position = "";
	/**
	 * Starts empty and is filled in order by the JSON constructor; getTagList hands out this same
	 * list object, so a caller's changes to it show up here.
	 */
	private ArrayList<String> tagList = new ArrayList<String>();
	private int waitNum;
	private int replyNum;
	
	public int getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(int replyNum) {
		this.replyNum = replyNum;
	}
	/**
	 * Returns nothing; it overwrites commitTime, which must hold "yyyy-MM-dd HH:mm:ss" text. The
	 * seconds elapsed choose the unit: seconds under 60, then whole minutes under an hour, whole
	 * hours under a day, whole days up to 3, and month and day otherwise. Example: 7500 s ago
	 * gives 125 minutes, not under 60, so 7500/3600 = 2 hours is shown.
	 */
	public void getShowTime(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// On ParseException the catch only prints it, so commitTime keeps its raw text. A
			// second call parses the label itself, fails, and leaves the label unchanged.
			Date getSqlTime = sdf.parse(this.commitTime);
			long currentTime = System.currentTimeMillis();
			long lastTime = (currentTime -
					getSqlTime.getTime())/1000;
			if(lastTime < 60){
				this.commitTime =  lastTime + "秒前";
			}else if(lastTime/60 < 60){
				this.commitTime = lastTime/60+"分钟前";
			}else if(lastTime/3600 < 24){
				this.commitTime = lastTime/3600+"小时前";
			}else if(lastTime/(24*3600) <= 3){
				this.commitTime = lastTime/(24*3600)+"天前";
			}else{
				Calendar instance = Calendar.getInstance();
				instance.setTime(new Date(getSqlTime.getTime()));
				// Calendar.MONTH counts from 0, hence the +1; the day is taken in the device's
				// default time zone.
				this.commitTime = instance.get(Calendar.MONTH)+1+"月"+instance.get(Calendar.DAY_OF_MONTH)+"日";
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

	public HotConsultModel(String userNickname) {
		this.user_nickname = userNickname;
	}
	public String getUser_nickname() {
		return user_nickname;
	}
	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}
	public HotConsultModel(JSONObject json) {
		this.position = json.optString("position");
		this.user_headimg = json.optString("user_headimg");
		this.operateTime = json.optString("operateTime");
		this.consultId = json.optInt("consultId");
		this.user_nickname = json.optString("nickName");
		this.description = json.optString("description");
		this.commitTime = json.optString("commitTime");
		this.gender = json.optString("user_sex");
		this.replyNum = json.optInt("replyNum");
		this.handler = json.optString("handler");
		
		// A missing or non-array tagList leaves the list empty. Entries are appended in order, and
		// non-string items are turned into text by optString.
		JSONArray array = json.optJSONArray("tagList");
		for(int i = 0;array != null && i<array.length();i++){
			String str = array.optString(i);
			tagList.add(str);
		}
		
		// Must run after commitTime has been read above, because it parses that field.
		getShowTime();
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
		return tagList;
	}

	public void setTagList(ArrayList<String> tagList) {
		this.tagList = tagList;
	}

	
	
}
