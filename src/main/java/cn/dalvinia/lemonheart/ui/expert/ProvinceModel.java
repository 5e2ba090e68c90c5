/*
 * Builds a province from a JSON object holding a "province" string and a "cityList" array of city
 * name strings.
 */
package cn.dalvinia.lemonheart.ui.expert;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceModel {
	private String name;
	private boolean isZheXiaShi;
	private List<CityModel> cityList;

	public ProvinceModel() {
		super();
	}

	public ProvinceModel(JSONObject jsonObject) {
		super();
		try {
			this.name = jsonObject.getString("province");
			JSONArray cityArray = jsonObject.getJSONArray("cityList");
			// An empty array sets isZheXiaShi and leaves cityList null. Otherwise each string
			// becomes a CityModel with only its name set, so ["A","B"] gives two entries in order.
			if (cityArray.length() == 0) {
				this.isZheXiaShi = true;
			} else {
				this.isZheXiaShi = false;
				this.cityList = new ArrayList<CityModel>();
				for (int i = 0; i < cityArray.length(); i++) {
					CityModel mode = new CityModel();
					mode.setName(cityArray.getString(i));
					cityList.add(mode);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isZheXiaShi() {
		return isZheXiaShi;
	}

	public void setZheXiaShi(boolean isZheXiaShi) {
		this.isZheXiaShi = isZheXiaShi;
	}

	public List<CityModel> getCityList() {
		return cityList;
	}

	public void setCityList(List<CityModel> cityList) {
		this.cityList = cityList;
	}

}
