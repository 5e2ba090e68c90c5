/*
 * Holds one message of a consultation, filled either from plain arguments or from a JSON object
 * read with strict getters.
 */
package cn.dalvinia.lemonheart.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultDetailModel {

	private String content;
	private int consultId;
	private int logId;
	private String recordTime;
	private String publisher;

	public ConsultDetailModel(){}

	/**
	 * Builds an entry from local values; speakId becomes the publisher, and logId stays 0 because
	 * no argument supplies it.
	 */
	public ConsultDetailModel(String content, int speakType, String time,
			String speakId) {
		super();
		this.content = content;
		this.consultId = 2;
		this.recordTime = time;
		this.publisher = speakId;
	}

	public ConsultDetailModel(JSONObject json) {
		// The strict getters throw on a missing or mistyped key. The exception is only printed, so
		// that field and every later one keep their default null or 0.
		try {

			this.content = json.getString("content");
			this.consultId = json.getInt("consultId");
			this.logId = json.getInt("logId");
			this.recordTime = json.getString("recordTime");
			this.publisher = json.getString("publisher");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getConsultId() {
		return consultId;
	}

	public void setConsultId(int consultId) {
		this.consultId = consultId;
	}

	public int getLogId() {
		return logId;
	}

	public void setLogId(int logId) {
		this.logId = logId;
	}

	public String getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(String recodeTime) {
		this.recordTime = recodeTime;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String speakId) {
		this.publisher = speakId;
	}

}
