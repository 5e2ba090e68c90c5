/*
 * Builds one post from a JSON object. Each key is read with optString or optBoolean, so a missing
 * key yields "" or false instead of throwing. While copying, the constructor narrows the address
 * to a fixed label when it contains one of two substrings. It also hands the raw releasedTime to
 * adjustTime, which replaces it with relative display text, so getTime never returns the original
 * timestamp. Everything else is plain storage behind getters and setters, and isExpert is not
 * taken from the JSON at all.
 */
package cn.dalvinia.lemonheart.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecretModel {

	private String userPhoneNum;
	private String userImg;
	private String userNickName;
	private String userSex;
	
	private String time;
	private String secretId;
	private String content;
	private String location;
	private String commentNum;
	private String praiseNum;
	private boolean isPraised;
	private String imgUrl;
	private String clientNumber;
	private JSONArray picList;
	/**
	 * The default of true is always overwritten in the constructor, so it only matters to code
	 * that reads the field before construction finishes.
	 */
	private boolean isMale = true;
    /**
     * Not read from the JSON, so it is false until setExpert is called.
     */
    private boolean isExpert;
	

	public SecretModel(JSONObject json) {

		this.userPhoneNum = json.optString("userPhoneNum");
		this.secretId = json.optString("secretId");
		this.content = json.optString("content");
		String locationStr = json.optString("address");
		// An address containing "火星" becomes just that word. If it also contains "水星", the next
		// check then sees only "火星" and leaves it, so the first label wins.
		locationStr = locationStr.contains("火星")?"火星":locationStr;
		locationStr = locationStr.contains("水星")?"水星":locationStr;
		this.location = locationStr;
		this.commentNum = json.optString("commentNum");
		this.praiseNum = json.optString("praiseNum");

		this.isPraised = json.optBoolean("isPraised");
		this.imgUrl = json.optString("imagePath");
		this.clientNumber = json.optString("clientNumber");
		this.userImg = json.optString("userHeadimg");
		this.userNickName =json.optString("userNickName");	
		this.userSex = json.optString("userSex");
		// True only for an exact match with "男". A missing key gives "", which sets false and
		// overrides the field's default of true.
		this.isMale = json.optString("userSex").equals("男");
		this.time = json.optString("releasedTime");		
		// This must run after time is assigned, because adjustTime parses and then overwrites that
		// field.
		adjustTime();
		// optJSONArray returns null when the key is absent or not an array, so callers of
		// getPicList must allow for null.
		picList = json.optJSONArray("picList");
	}
	
	/**
	 * Converts the elapsed seconds into the largest fitting unit. For example, 45 gives "45秒前",
	 * 7200 gives "2小时前", 259200 (three days) gives "3天前", and anything past three whole days gives
	 * a month-and-day date. If parsing fails, including on the "" from a missing key, the stack
	 * trace is printed and time keeps its unparsed value.
	 */
	private void adjustTime(){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date parse = formatter.parse(time);
			long dataLong = parse.getTime();
			
			long current = System.currentTimeMillis(); 
			long offset = (current-dataLong)/1000;
			if (offset<60) {
				time = offset+"秒前";
			}else if (offset/60 <60) {
				time = offset/60+"分钟前";
			}else if (offset/3600 <24) {
				time = offset/3600+"小时前";
			}else if (offset/(3600*24) <=3) {
				time = offset/(3600*24)+"天前";
			}else{
				Calendar ca = Calendar.getInstance();
				ca.setTime(parse);
				// Calendar.MONTH counts from 0, hence the +1. The additions run left to right
				// before any string is met, so a month value of 2 gives "3月", not "21月".
				time = ca.get(Calendar.MONTH)+1+"月"+ca.get(Calendar.DAY_OF_MONTH)+"日";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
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

	public String getUserPhoneNum() {
		return userPhoneNum;
	}

	public void setUserPhoneNum(String userPhoneNum) {
		this.userPhoneNum = userPhoneNum;
	}

	public String getSecretId() {
		return secretId;
	}

	public void setSecretId(String secretId) {
		this.secretId = secretId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public String getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public boolean isPraised() {
		return isPraised;
	}

	public void setPraised(boolean isPraised) {
		this.isPraised = isPraised;
	}

	public String getImgUrl() {
		return imgUrl;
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

	public String getClientNumber() {
		return clientNumber;
	}

	public void setClientNumber(String clientNumber) {
		this.clientNumber = clientNumber;
	}

	public JSONArray getPicList() {
		return picList;
	}

	public void setPicList(JSONArray picList) {
		this.picList = picList;
	}
        

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}
	
}
