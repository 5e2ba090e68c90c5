/*
 * Models one consultation request as a bean, built from a JSON object or from a few plain values.
 * It rewrites commitTime from a "yyyy-MM-dd HH:mm:ss" timestamp into a relative label for display.
 * Both constructors that fill fields call getShowTime after commitTime is set. The JSON path reads
 * every key with optional getters, so absent keys give empty strings, zeros or an empty tag
 * instead of errors, and only the first tag of the list is kept.
 */
package cn.dalvinia.lemonheart.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class ConsultModel {

	private int age;
	private int newUserConsult;
	private String relationship;
	private String userPhoneNum;

	private String description;
	/**
	 * Starts as the raw timestamp and is overwritten in place by getShowTime, so after
	 * construction it normally holds the label, not a parseable time.
	 */
	private String commitTime;
	private int status;
	private String user_headimg;
	private String operateTime;
	private int scored;
	private int consultId;
	private int waitNum;
	private int newExpertAnswer;
	private String user_nickname;
	private String takeTime;
	private String gender;
	private String uuid;
	private String handler;

	/**
	 * Defaults to an empty string, so the tag is not null unless a caller passes null.
	 */
	private String tag0 = "";


	public ConsultModel(String relationship,
			String description, String commitTime, int status,String tag0) {
		super();
		this.relationship = relationship;
		this.description = description;
		this.commitTime = commitTime;
		// getShowTime reads only commitTime, so it can run before status and tag0 are assigned.
		getShowTime();
		this.status = status;
		this.tag0 = tag0;
	}




	public ConsultModel(String relationship, String userPhoneNum,
						String description, String commitTime, int status,
						int age, String gender, String handler) {
	}



	public ConsultModel(JSONObject json) {


		this.user_headimg = json.optString("user_headimg");
		this.operateTime = json.optString("operateTime");
		this.scored = json.optInt("scored");
		this.status = json.optInt("status");
		this.consultId = json.optInt("consultId");
		this.waitNum = json.optInt("waitNum");
		this.newExpertAnswer = json.optInt("newExpertAnswer");
		this.user_nickname = json.optString("user_nickname");
		this.takeTime = json.optString("takeTime");
		this.relationship = json.optString("relationship");
		this.userPhoneNum = json.optString("userPhoneNum");
		this.description = json.optString("description");
		this.commitTime = json.optString("commitTime");
		this.age = json.optInt("age");
		this.gender = json.optString("gender");
		this.uuid = json.optString("uuid");
		this.newUserConsult = json.optInt("newUserConsult");
		this.handler = json.optString("handler");
		// With no "tagList" array the tag is empty. With an empty array, optString(0) also returns
		// an empty string. Otherwise the first element's text is used.
		this.tag0 = json.optJSONArray("tagList") == null ? "" : json.optJSONArray("tagList").optString(0);
		// Runs last, so commitTime already holds the JSON value it converts.
		getShowTime();

	}

	/**
	 * 处理获取显示的时间
	 */
	public void getShowTime(){
		// parse need not consume the whole string, so text after the seconds is ignored. A second
		// call finds the label instead of a timestamp, fails to parse, prints the trace and leaves
		// the label as it was.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = dateFormat.parse(commitTime);
			long difference = System.currentTimeMillis() - date.getTime();
			// Each unit comes from the one before by integer division: 90,000 ms is 90 seconds,
			// then 1 minute, giving "1分钟前".
			long differSenconds = difference / 1000;
			if(differSenconds < 60){
				this.commitTime = differSenconds + "秒前";
			}else{
				long differMinutes = differSenconds / 60;
				if(differMinutes < 60){
					this.commitTime = differMinutes + "分钟前";
				}else{
					long differHours = differMinutes / 60;
					if(differHours < 24){
						this.commitTime = differHours + "小时前";
					}else{
						long differDays = differHours / 24;
						// Three whole days still reads as days. From four days on, the branch
						// below shows the month and day of the commit time.
						if(differDays <= 3){
							this.commitTime = differDays + "天前";
						}else{
							Calendar calendar = Calendar.getInstance();
							calendar.setTime(date);
							// Calendar.MONTH is zero-based, so 1 is added.
							int month = calendar.get(Calendar.MONTH) + 1;
							int day = calendar.get(Calendar.DATE);
							this.commitTime = month + "月" + day + "日";
						}
					}

				}
			}

		} catch (ParseException e) {
			// On failure the trace is printed and commitTime keeps whatever text it had.
			e.printStackTrace();
		}
	}

	public String getTag0() {
		return tag0;
	}

	public void setTag0(String tag0) {
		this.tag0 = tag0;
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
}
