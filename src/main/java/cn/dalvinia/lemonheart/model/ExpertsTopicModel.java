/*
 * Holds one expert topic: its id, image, title, the expert's name and portrait, and a count, built
 * either from explicit arguments or from JSON. The JSON constructor maps server keys onto these
 * fields with opt reads, so absent keys give 0 or empty strings instead of throwing.
 */
package cn.dalvinia.lemonheart.model;

import org.json.JSONObject;

public class ExpertsTopicModel {

	private int expertsTopicsId;
	private String topicsImgUrl;
	private String topicsTitle;
	private String topicsExpertsName;
	private String expertsImgUrl;
	private int consultNum;
	
	public ExpertsTopicModel(int expertsTopicsId ,String topicsImgUrl, String topicsTitle, String topicsExpertsName, String expertsImgUrl, int consultNum) {
		this.expertsTopicsId = expertsTopicsId;
		this.topicsImgUrl = topicsImgUrl;
		this.topicsTitle = topicsTitle;
		this.topicsExpertsName = topicsExpertsName;
		this.expertsImgUrl = expertsImgUrl;
		this.consultNum = consultNum;
	}

	public ExpertsTopicModel(JSONObject json) {
	
		// The JSON key names differ from the field names: the id comes from "themeId", the topic
		// image from "picture" and the expert name from "realName".
		this.expertsTopicsId = json.optInt("themeId");
		this.topicsImgUrl = json.optString("picture");
		this.topicsTitle = json.optString("title");
		this.topicsExpertsName = json.optString("realName");
		this.expertsImgUrl = json.optString("portrait");
		// consultNum is read from "orderNum"; a missing or non-numeric value gives 0.
		this.consultNum = json.optInt("orderNum");
	}

	public int getExpertsTopicsId() {
		return expertsTopicsId;
	}

	public void setExpertsTopicsId(int expertsTopicsId) {
		this.expertsTopicsId = expertsTopicsId;
	}

	public String getTopicsImgUrl() {
		return topicsImgUrl;
	}

	public void setTopicsImgUrl(String topicsImgUrl) {
		this.topicsImgUrl = topicsImgUrl;
	}

	public String getTopicsTitle() {
		return topicsTitle;
	}

	public void setTopicsTitle(String topicsTitle) {
		this.topicsTitle = topicsTitle;
	}

	public String getTopicsExpertsName() {
		return topicsExpertsName;
	}

	public void setTopicsExpertsName(String topicsExpertsName) {
		this.topicsExpertsName = topicsExpertsName;
	}

	public String getExpertsImgUrl() {
		return expertsImgUrl;
	}

	public void setExpertsImgUrl(String expertsImgUrl) {
		this.expertsImgUrl = expertsImgUrl;
	}

	public int getConsultNum() {
		return consultNum;
	}

	public void setConsultNum(int consultNum) {
		this.consultNum = consultNum;
	}
	
}
