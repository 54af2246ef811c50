/*
 * Holds an account's withdrawable amount and today's sales as plain doubles. Both default to zero
 * and are stored as given by their setters.
 */
package com.pridadex.bean;

public class UserAccount extends BaseBean {
	private double withdrawAmount = 0d;
	private double currentDaySales = 0d; //今日销售

	public double getWithdrawAmount() {
		return withdrawAmount;
	}

	public void setWithdrawAmount(double withdrawAmount) {
		this.withdrawAmount = withdrawAmount;
	}

	public double getCurrentDaySales() {
		return currentDaySales;
	}

	public void setCurrentDaySales(double currentDaySales) {
		this.currentDaySales = currentDaySales;
	}

	
}
