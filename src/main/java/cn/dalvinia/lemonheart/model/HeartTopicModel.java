package cn.dalvinia.lemonheart.model;

import org.json.JSONObject;

/**
 * 心事社区的话题（标签页）
 */
public class HeartTopicModel {
	private int topicId;
	private String title;

	public HeartTopicModel(JSONObject jsonObject) {
		topicId = jsonObject.optInt("topicId");
		title = jsonObject.optString("title");
	}

	public int getTopicId() {
		return topicId;
	}

	public String getTitle() {
		return title;
	}
}
