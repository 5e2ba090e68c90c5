/*
 * Maps one tape item from JSON onto private fields with getters and setters. Missing keys default
 * to 0 for ints and "" for strings through the opt* readers. expertId is read as a String, so a
 * numeric JSON value becomes its text. After totalTime is read, the constructor derives
 * totalTimeStr as a duration text. Later setters do not keep the two in step, so changing
 * totalTime leaves the old text in place.
 */
package cn.dalvinia.lemonheart.model;

import org.json.JSONObject;

public class TapModel {
	
	private boolean needBuy;
	private int status;
	private int orderIndex;
	/**
	 * Stored as text via optString, so a numeric JSON value such as 12 becomes "12".
	 */
	private String expertId;
	private int playNum;
	private int courseId;
	private int type;
	private int tapId;
	private String tapUrl;
	private int size;
	private int praiseNum;
	private int commentNum;
	/**
	 * Computed once in the constructor from totalTime. setTotalTime does not recompute it, so it
	 * is changed only through its own setter.
	 */
	private String totalTimeStr;
	public String getTotalTimeStr() {
		return totalTimeStr;
	}

	public void setTotalTimeStr(String totalTimeStr) {
		this.totalTimeStr = totalTimeStr;
	}

	private String picture;
	private String name;
	private int totalTime;
	private String addTime;

	public boolean isNeedBuy() {
		return needBuy;
	}

	public TapModel(JSONObject json) {

		this.status = json.optInt("status");
		this.orderIndex = json.optInt("orderIndex");
		this.expertId = json.optString("expertId");
		this.playNum = json.optInt("playNum");
		this.courseId = json.optInt("courseId");
		this.type = json.optInt("type");
		this.tapId = json.optInt("tapId");
		this.tapUrl = json.optString("tapUrl");
		this.size = json.optInt("size");
		this.needBuy = json.optBoolean("needBuy");
		this.praiseNum = json.optInt("praiseNum");
		this.commentNum = json.optInt("commentNum");
		this.picture = json.optString("picture");
		this.name = json.optString("name");
		this.totalTime = json.optInt("totalTime");
		this.addTime = json.optString("addTime");
		// This call must follow the read of totalTime, because the formatting uses only that
		// field.
		dealTotalTimeToStr();
	}

	/**
	 * Formats seconds as [h:]mm:ss, with the hours part omitted when zero. For example, 600 gives
	 * 0 hours, 10 minutes and 0 seconds, which becomes "10:00" with no padding needed. 45 becomes
	 * "0:45" and then "00:45".
	 */
	private void dealTotalTimeToStr(){
		int hours = totalTime/3600;
		int min = totalTime%3600/60;
		int sec = totalTime%60;
		if(sec<10){
			totalTimeStr = min+":0"+sec;
		}else{
			totalTimeStr = min+":"+sec;
		}
		if(min<10){
			totalTimeStr =  "0"+totalTimeStr;
		}
		if(hours>0){
			totalTimeStr = hours+":"+totalTimeStr;
		}
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}

	public String getExpertId() {
		return expertId;
	}

	public void setExpertId(String expertId) {
		this.expertId = expertId;
	}

	public int getPlayNum() {
		return playNum;
	}

	public void setPlayNum(int playNum) {
		this.playNum = playNum;
	}

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public int getTapId() {
		return tapId;
	}

	public void setTapId(int tapId) {
		this.tapId = tapId;
	}

	public String getTapUrl() {
		return tapUrl;
	}

	public void setTapUrl(String tapUrl) {
		this.tapUrl = tapUrl;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTotalTime() {
		return totalTime;
	}

	/**
	 * Does not refresh totalTimeStr, so call setTotalTimeStr as well if the displayed duration
	 * should change.
	 */
	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	
}
