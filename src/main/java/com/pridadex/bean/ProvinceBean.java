/*
 * Holds one province row with its id, name and version, all as plain strings with no checks.
 */
package com.pridadex.bean;

/**
 * A row of hat_province, read by CityDao.
 */
public class ProvinceBean extends BaseBean {
	private String provinceID;
	private String province;
	private String version;

	public String getProvinceID() {
		return provinceID;
	}

	public void setProvinceID(String provinceID) {
		this.provinceID = provinceID;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
