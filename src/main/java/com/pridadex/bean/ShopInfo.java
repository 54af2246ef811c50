/*
 * Holds the shop's profile, contact details, rebate terms and sub-category. Each field has a plain
 * getter and setter with no checks, and UserBean keeps one instance as the logged-in user's shop.
 */
package com.pridadex.bean;

/**
 * The shop of a UserBean. rate is the rebate point in percent, withdrawPeriod the rebate period in
 * days, catId the id of the shop's sub-category.
 */
public class ShopInfo extends BaseBean {
	private String name;
	private String remark;
	private String linkMan;
	private String linkPhone;
	private String addr;
	/**
	 * The value is a percent figure, so 2.5 stands for 2.5 percent, not 0.025.
	 */
	private double rate;
	/**
	 * A whole number of days; fractions cannot be stored.
	 */
	private int withdrawPeriod;
	/**
	 * A String, like the ids of BaseBean, so it is compared with a ShopCat's getId() through
	 * equals.
	 */
	private String catId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public String getLinkPhone() {
		return linkPhone;
	}

	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public int getWithdrawPeriod() {
		return withdrawPeriod;
	}

	public void setWithdrawPeriod(int withdrawPeriod) {
		this.withdrawPeriod = withdrawPeriod;
	}

	public String getCatId() {
		return catId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}
}
