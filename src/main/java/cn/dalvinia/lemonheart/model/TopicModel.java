package cn.dalvinia.lemonheart.model;

import org.json.JSONObject;

/**
 * 专家话题
 */
public class TopicModel {
	private int topicId;
	private String name;
	private String description;
	private String imageUrl;
	private String sercretNum;

	public TopicModel(JSONObject jsonObject) {
		topicId = jsonObject.optInt("topicId");
		name = jsonObject.optString("name");
		description = jsonObject.optString("description");
		imageUrl = jsonObject.optString("imageUrl");
		sercretNum = jsonObject.optString("secretNum");
	}

	public int getTopicId() {
		return topicId;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getSercretNum() {
		return sercretNum;
	}
}
