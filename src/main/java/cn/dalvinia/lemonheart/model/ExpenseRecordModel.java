/*
 * Holds one expense record for display, filled either from explicit values or from a server JSON
 * object. The JSON constructor reads a numeric type code and uses it to pick which keys supply the
 * image, name and object id. It then builds the content text from three consultation counts
 * through dealRecordContent. Every field also has a plain getter and setter, so callers may
 * overwrite any parsed value afterwards.
 */
package cn.dalvinia.lemonheart.model;

import org.json.JSONObject;

public class ExpenseRecordModel {

	private int recordId;
	private String recordImg;
	private String recordName;
	private String recordContent;
	private String recordTime;
	private double recordValue;
	/**
	 * objectStr and objectId are two alternative links to the record's target: type 1 fills
	 * objectStr from "objectid", types 2, 4 and 5 fill objectId from their own id key, and the
	 * other link keeps its default.
	 */
	private String objectStr = "";
	private String userPhoneNum;
	/**
	 * The explicit constructor never sets type, so it stays 1 there; the JSON constructor
	 * overwrites it, and a missing "type" key reads as 0, which matches no branch.
	 */
	private int type =1;
	private int objectId = 0;
	
	/**
	 * Leaves type at 1, objectStr empty, objectId 0 and userPhoneNum null.
	 */
	public ExpenseRecordModel(int recordId ,String recordImg, String recordName, String recordContent, String recordTime, int recordType,double recordValue) {
		this.recordId = recordId;
		this.recordImg = recordImg;
		this.recordName = recordName;
		this.recordContent = recordContent;
		this.recordTime = recordTime;
		this.recordValue = recordValue;
	}

	public ExpenseRecordModel(JSONObject json) {
		this.type = json.optInt("type");
		this.recordContent = "";
		this.objectStr = "";
		this.objectId = 0;
		this.recordId = json.optInt("logId");
		this.userPhoneNum = json.optString("userPhoneNum");
		// Type codes other than 1, 2, 4 and 5, including a missing key read as 0, leave recordImg
		// and recordName null and both object links at their defaults.
		if(this.type == 1){
			this.recordImg = json.optString("portrait");
			this.recordName = json.optString("realName");
			this.recordContent = "语音咨询"+json.optInt("callTotalNum")+"次";
			this.objectStr = json.optString("objectid");
		}else if(this.type == 2){
			this.recordImg = json.optString("picture");
			this.recordName = json.optString("name");
			this.objectId = json.optInt("tapId");
		}else if(this.type == 4){
			this.recordImg = json.optString("picture");
			this.recordName = json.optString("title");
			this.objectId = json.optInt("testId");
		} else if (this.type == 5) {
			this.recordImg = json.optString("picture");
			this.recordName = json.optString("name");
			this.objectId = json.optInt("courseId");
		}
				
		// Runs after the type branches for every type, so recordContent always ends up built from
		// the three counts; counts missing from the JSON read as 0 and drop out of the text.
		this.dealRecordContent(json.optInt("callTotalNum"), json.optInt("f2fTotalNum"), json.optInt("textTotalNum"));
		this.recordTime = json.optString("addTime");
		// optDouble yields NaN when "money" is absent or not numeric.
		this.recordValue = json.optDouble("money");
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public String getObjectStr() {
		return objectStr;
	}

	public void setObjectStr(String objectStr) {
		this.objectStr = objectStr;
	}

	/**
	 * Builds one labelled line for each non-zero count, in the fixed order call, face-to-face,
	 * text, and joins them with newlines. Example: counts 2, 0, 1 give the call line with 2, a
	 * newline, then the text line with 1; counts 0, 0, 0 give an empty string.
	 */
	private void dealRecordContent(int callTotalNum, int f2fTotalNum, int textTotalNum) {
		String callStr = "";
		String f2fStr = "";
		String textStr = "";
		String str = "";
		if(callTotalNum == 0){
			callStr = "";
		}else{
			callStr = "语音咨询"+callTotalNum+"次";
		}
		if(f2fTotalNum == 0){
			f2fStr = "";
		}else{
			f2fStr = "面对面咨询"+f2fTotalNum+"次";
		}
		if(textTotalNum == 0){
			textStr = "";
		}else{
			textStr = "文字咨询"+textTotalNum+"次";
		}
		// The eight branches cover every empty/non-empty combination of the three strings, and the
		// all-empty branch leaves str empty. A negative count is non-zero, so it still produces a
		// line.
		if(!"".equals(callStr) && !"".equals(f2fStr) && !"".equals(textStr)){
			str = callStr+"\n"+f2fStr+"\n"+textStr;
		}else if(!"".equals(callStr) && !"".equals(f2fStr) && "".equals(textStr)){
			str = callStr+"\n"+f2fStr;
		}else if(!"".equals(callStr) && "".equals(f2fStr) && !"".equals(textStr)){
			str = callStr+"\n"+textStr;
		}else if("".equals(callStr) && !"".equals(f2fStr) && !"".equals(textStr)){
			str = f2fStr+"\n"+textStr;
		}else if("".equals(callStr) && "".equals(f2fStr) && "".equals(textStr)){
		}else if("".equals(callStr) && "".equals(f2fStr) && !"".equals(textStr)){
			str = textStr;
		}else if("".equals(callStr) && !"".equals(f2fStr) && "".equals(textStr)){
			str = f2fStr;
		}else if(!"".equals(callStr) && "".equals(f2fStr) && "".equals(textStr)){
			str = callStr;
		}
		
		this.recordContent = str;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUserPhoneNum() {
		return userPhoneNum;
	}

	public void setUserPhoneNum(String userPhoneNum) {
		this.userPhoneNum = userPhoneNum;
	}

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public String getRecordContent() {
		return recordContent;
	}

	public void setRecordContent(String recordContent) {
		this.recordContent = recordContent;
	}

	public String getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}

	public String getRecordImg() {
		return recordImg;
	}

	public void setRecordImg(String recordImg) {
		this.recordImg = recordImg;
	}

	public String getRecordName() {
		return recordName;
	}

	public void setRecordName(String recordName) {
		this.recordName = recordName;
	}

	public double getRecordValue() {
		return recordValue;
	}

	public void setRecordValue(double recordValue) {
		this.recordValue = recordValue;
	}

}
