/*
 * Builds a province from JSON. Its cityList array of names becomes a list of CityModel entries,
 * or, when the array is empty, the isZheXiaShi flag is set instead.
 */
package cn.dalvinia.lemonheart.model;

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
	}

	public ProvinceModel(JSONObject jsonObject) {
		try {
			this.name = jsonObject.getString("province");
			JSONArray jsonArray = jsonObject.getJSONArray("cityList");
			if (jsonArray.length()==0) {
				// With an empty array cityList stays null, so getCityList returns null rather than
				// an empty list.
				isZheXiaShi = true;
			} else {
				isZheXiaShi = false;
				cityList = new ArrayList<CityModel>();
				for (int i = 0; i < jsonArray.length(); i++) {
					CityModel cityModel = new CityModel();
					cityModel.setName(jsonArray.getString(i));
					cityList.add(cityModel);
				}
			}
		} catch (JSONException e) {
			// A missing province or cityList key ends parsing here, leaving the remaining fields
			// at their defaults.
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
