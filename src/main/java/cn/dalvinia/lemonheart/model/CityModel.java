package cn.dalvinia.lemonheart.model;

/**
 * 城市
 */
public class CityModel {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
