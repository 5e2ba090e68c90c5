/*
 * Holds one list item built from a JSON object. The constructor copies fields from keyed entries,
 * shortens certain addresses, and turns the release timestamp into a relative label through
 * adjustTime. Getters and setters then expose the values for display. isExpert is never read from
 * JSON and stays false until setExpert is called.
 */
package cn.dalvinia.lemonheart.javabean.adapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页动态列表元素
 * 
 */
public class DynamicModel {
	private String        userPhoneNum;
	private String        userImg = "https://ss1.bdstatic.com/kvoZeXSm1A5BphGlnYG/icon/weather/aladdin/jpg/a1.jpg";
	private String        userNickName = "Nick";
	private String        dynamicContent;
	private String        location;
	private String        commentNum;
	private String        approveNum;
	private String        dynamicID;
	private boolean       isPraised;
	private boolean       isExpert; // 是否为认证用户
	private boolean       isMale = true;
	private String        time = "3分钟前";
	private String        imgUrl;
	
	/**
	 * Fields are read in order; imagePath is optional and left empty when absent. A JSONException
	 * stops at the first other missing key. Fields read before
	 * it keep their parsed values, and later ones keep their defaults, including the preset
	 * userImg, userNickName, isMale and time.
	 */
	public DynamicModel(JSONObject dynamic) {
		super();
		try {
			userPhoneNum = dynamic.getString("userPhoneNum");
			dynamicID = dynamic.getString("secretId");
			dynamicContent = dynamic.getString("content");
			location = dynamic.getString("address");
			// An address containing 火星 becomes exactly 火星, and one containing 水星 becomes 水星. If
			// both appear, the first rule wins, because the second check then sees only 火星.
			location = location.contains("火星")?"火星":location;
			location = location.contains("水星")?"水星":location;
			commentNum = dynamic.getString("commentNum");
			approveNum = dynamic.getString("praiseNum");
			isPraised = dynamic.getBoolean("isPraised");
			imgUrl = dynamic.optString("imagePath");

			userImg = dynamic.getString("userHeadimg");
			userNickName = dynamic.getString("userNickName");
			// Only an exact match of 男 yields true; any other value, including one with extra
			// spaces, yields false.
			isMale = dynamic.getString("userSex").equals("男") ? true : false;
			time = dynamic.getString("releasedTime");
			// Runs only when every earlier read succeeded, so time is rewritten only from a real
			// releasedTime value.
			adjustTime();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces time with a label built from the whole seconds elapsed, using integer division at
	 * each step. For example, 7,500 seconds gives 7500/60 = 125 minutes, which is not under 60.
	 * Then 7500/3600 = 2 hours, which is under 24, so the label is 2小时前.
	 */
	private void adjustTime() {
		// The text is parsed in the device's default time zone, so the elapsed time is right only
		// if releasedTime is given in that zone's local time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date tempDate = sdf.parse(time);
			long tempTime = tempDate.getTime();
			long subTime = (System.currentTimeMillis()-tempTime)/1000;
	        if (subTime < 60) {
	            time = subTime + "秒前";
	        } else if (subTime /60 < 60) {
	        	subTime = subTime/60;
	        	time = subTime + "分钟前";
	        } else if (subTime /3600 < 24) {
	        	subTime = subTime/3600;
	        	time = subTime + "小时前";
	        } else if (subTime /(3600*24) <= 3) {
	        	subTime = subTime/(3600*24);
	        	time = subTime + "天前";
	        } else {
	        	// Calendar.MONTH is zero-based, hence the +1 for the displayed month.
	        	Calendar calendar = Calendar.getInstance();
	    		calendar.setTime(tempDate);
	        	 time = (calendar.get(Calendar.MONTH)+1)+"月"+calendar.get(Calendar.DATE)+"日";
	        }
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public String getUserPhoneNum() {
		return userPhoneNum;
	}

	public void setUserPhoneNum(String userPhoneNum) {
		this.userPhoneNum = userPhoneNum;
	}

	public String getDynamicContent() {
		return dynamicContent;
	}

	public void setDynamicContent(String dynamicContent) {
		this.dynamicContent = dynamicContent;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getApproveNum() {
		return approveNum;
	}

	public void setApproveNum(String approveNum) {
		this.approveNum = approveNum;
	}

	public String getDynamicID() {
		return dynamicID;
	}

	public void setDynamicID(String dynamicID) {
		this.dynamicID = dynamicID;
	}

	public boolean getIsPraised() {
		return isPraised;
	}

	/**
	 * setIsPraised and setPraised both write the same field.
	 */
	public void setIsPraised(boolean isPraised) {
		this.isPraised = isPraised;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public boolean isMale() {
		return isMale;
	}

	public void setMale(boolean isMale) {
		this.isMale = isMale;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setPraised(boolean isPraised) {
		this.isPraised = isPraised;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public boolean isExpert() {
		return isExpert;
	}

	public void setExpert(boolean isExpert) {
		this.isExpert = isExpert;
	}

}
