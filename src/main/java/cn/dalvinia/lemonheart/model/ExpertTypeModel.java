/*
 * Parses one expert category from JSON: a name and two counts read with opt defaults, plus an
 * isBlue flag that always starts false and changes only through setBlue.
 */
package cn.dalvinia.lemonheart.model;

import org.json.JSONObject;

public class ExpertTypeModel {
	private int useNum;
	private int orderNum;
	private String name;
	private boolean isBlue;
	
	public ExpertTypeModel(JSONObject json) {
		useNum = json.optInt("useNum");
		orderNum = json.optInt("orderNum");
		name = json.optString("name");
		isBlue = false;
	}
	
	public boolean isBlue() {
		return isBlue;
	}
	public void setBlue(boolean isBlue) {
		this.isBlue = isBlue;
	}
	public int getUseNum() {
		return useNum;
	}
	public void setUseNum(int useNum) {
		this.useNum = useNum;
	}
	public int getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
