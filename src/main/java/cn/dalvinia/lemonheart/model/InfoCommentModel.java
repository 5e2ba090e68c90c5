/*
 * Holds one comment on an info item, read from JSON with opt reads. The constructor passes
 * "addTime" through dealTime and stores the resulting relative label, not the raw time, in
 * commentTime. dealTime uses the same bands as the other models: seconds, minutes, hours, up to 3
 * days, then month and day.
 */
package cn.dalvinia.lemonheart.model;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class InfoCommentModel {

	public String commentTime;
	public String user_headimg;
	public String user_nickname;
	public int commentId;
	public int infoId;
	public String userPhoneNum;
	public String content;
	public int status;

	public InfoCommentModel(JSONObject json) {
		this.user_headimg = json.optString("user_headimg");
		this.user_nickname = json.optString("user_nickname");
		this.commentId = json.optInt("commentId");
		this.infoId = json.optInt("infoId");
		this.status = json.optInt("status");
		this.content = json.optString("content");
		this.userPhoneNum = json.optString("userPhoneNum");
		this.commentTime = dealTime(json.optString("addTime"));
	}

	private String dealTime(String time) {
		Log.i("InfoCommentModel", "addTime == "+time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Cuts from the last dot onward, so a trailing fraction of seconds such as ".0" does not
		// break the pattern; text without a dot is used as is.
		String str = time.lastIndexOf(".") >= 0 ? time.substring(0, time.lastIndexOf(".")) : time;
		// falls back to the raw time text when it cannot be parsed
		String date = str;
		Date getSqlTime;
		try {
			getSqlTime = sdf.parse(str);
			long currentTime = System.currentTimeMillis();
			long lastTime = (currentTime - getSqlTime.getTime()) / 1000;
			if (lastTime < 60) {
				date = lastTime + "秒前";
			} else if (lastTime / 60 < 60) {
				date = lastTime / 60 + "分钟前";
			} else if (lastTime / 3600 < 24) {
				date = lastTime / 3600 + "小时前";
			} else if (lastTime / (24 * 3600) <= 3) {
				date = lastTime / (24 * 3600) + "天前";
			} else {
				Calendar instance = Calendar.getInstance();
				instance.setTime(new Date(getSqlTime.getTime()));
				// Calendar.MONTH counts from 0, hence the +1; ages of 4 whole days or more reach
				// this branch.
				date = instance.get(Calendar.MONTH) + 1 + "月"
						+ instance.get(Calendar.DAY_OF_MONTH) + "日";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Hyphens are removed from whatever is returned, so when parsing failed the raw fallback
		// text comes back without its date separators.
		if(date.contains("-")){
			date = date.replace("-", "");
		}
		return date;
	}

}
