/*
 * Holds the bank card bound to the shop: where it was opened, the bank, the card number and the
 * holder's identity fields. Every value is stored as given, with no checks.
 */
package com.pridadex.bean;

/**
 * The bank card bound to the shop. tName is the card holder's real name.
 */
public class ShopCard extends BaseBean {
	private String province;
	private String city;
	private String bankName;
	/**
	 * Kept as a String so leading zeros and long digit runs survive, which a numeric type would
	 * lose.
	 */
	private String cardNum;
	private String tName;
	private String idCode;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getTName() {
		return tName;
	}

	public void setTName(String tName) {
		this.tName = tName;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}
}
