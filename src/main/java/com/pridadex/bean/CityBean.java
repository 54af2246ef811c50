package com.pridadex.bean;

/**
 * A row of hat_city or hat_area, read by CityDao. code is the bank city code; areas have none.
 */
public class CityBean extends BaseBean {
	private String cityId;
	private String city;
	private String father;
	private String code;

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setFather(String father) {
		this.father = father;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
