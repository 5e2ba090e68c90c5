package cn.dalvinia.lemonheart.ui.IM.emoji;

import org.json.JSONObject;

/**
 * 表情：远程图片地址与本地缓存路径
 */
public class EmojiModel {
	private String emojiId;
	private String url;
	private String filePath;

	public EmojiModel(JSONObject jsonObject) {
		emojiId = jsonObject.optString("emojiId");
		url = jsonObject.optString("url");
	}

	public String getEmojiId() {
		return emojiId;
	}

	public String getUrl() {
		return url;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
