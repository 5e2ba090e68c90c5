/*
 * Holds one info article for lists, either as a placeholder that carries only a resource id or
 * parsed from JSON with opt reads, where absent keys become 0 or empty strings.
 */
package cn.dalvinia.lemonheart.model;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class InfoModel {

	public int resId;
	
	public int infoId;
	
	public String infoTitle;
	public String infoPic;
	
	public int readNum;
	public int likeNum;
	
	public int commentNum;
	public String content;
	public String url;
	public String addTimeStr;
	
	public boolean isLiked;
	
	public InfoModel(int resId) {
		this.resId = resId;
	}

	public InfoModel(JSONObject json) {
		
		this.infoId = json.optInt("infoId");
		this.infoPic = json.optString("picture");
		this.readNum = json.optInt("viewNum");
		this.likeNum = json.optInt("agreeNum");
		this.infoTitle = json.optString("title");
		this.commentNum = json.optInt("commentNum");
		this.content = json.optString("content");
		this.url = json.optString("url");
		// "addTime" is read as a millisecond epoch number; a missing or non-numeric value gives 0,
		// which formats as the epoch instant.
		this.addTimeStr = getTimeStr(json.optLong("addTime"));
	}

	private String getTimeStr(long time) {
		// Formats to minute precision in the device's default time zone; a new formatter is made
		// on each call, so no SimpleDateFormat instance is shared between threads.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String timeStr = format.format(new Date(time));
		return timeStr;
	}

}
