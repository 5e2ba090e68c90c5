package cn.dalvinia.lemonheart.component.gaodeMap;

public interface IGaodeSearchListener {
	/**
	 * Gets the formatted address and the city of a reverse-geocoded fix.
	 */
	void onRegeocodeSearched(String address,String city);
}
