package cn.dalvinia.lemonheart.model;

import org.json.JSONObject;

/**
 * 线下沙龙
 */
public class SalonModel {
	private String id;
	private String title;
	private String picture;
	private String description;
	private String address;
	private String startTime;
	private String endTime;
	private String hostTime;
	private String host;
	private String loadUrl;
	private int viewNum;
	private int attendNum;
	private int agreeNum;
	private int agreeState;

	public SalonModel(JSONObject jsonObject) {
		id = jsonObject.optString("id");
		title = jsonObject.optString("title");
		picture = jsonObject.optString("picture");
		description = jsonObject.optString("description");
		address = jsonObject.optString("address");
		startTime = jsonObject.optString("startTime");
		endTime = jsonObject.optString("endTime");
		hostTime = jsonObject.optString("hostTime");
		host = jsonObject.optString("host");
		loadUrl = jsonObject.optString("loadUrl");
		viewNum = jsonObject.optInt("viewNum");
		attendNum = jsonObject.optInt("attendNum");
		agreeNum = jsonObject.optInt("agreeNum");
		agreeState = jsonObject.optInt("agreeState");
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPicture() {
		return picture;
	}

	public String getDescription() {
		return description;
	}

	public String getAddress() {
		return address;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getHostTime() {
		return hostTime;
	}

	public String getHost() {
		return host;
	}

	public String getLoadUrl() {
		return loadUrl;
	}

	public int getViewNum() {
		return viewNum;
	}

	public int getAttendNum() {
		return attendNum;
	}

	public int getAgreeNum() {
		return agreeNum;
	}

	public void setAgreeNum(int agreeNum) {
		this.agreeNum = agreeNum;
	}

	public int getAgreeState() {
		return agreeState;
	}

	public void setAgreeState(int agreeState) {
		this.agreeState = agreeState;
	}
}
