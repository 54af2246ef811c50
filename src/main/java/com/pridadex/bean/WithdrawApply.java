/*
 * Adds to an order record the bank name and card number the withdrawal was paid to, parcelled
 * after UserOrder's fields. WithdrawApplyCreator rebuilds one through the Parcel constructor.
 */
package com.pridadex.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A withdrawal record: the order fields of UserOrder plus the card it was paid to.
 */
public class WithdrawApply extends UserOrder {
	public static Parcelable.Creator<WithdrawApply> CREATOR = new WithdrawApplyCreator();
	private String bankName;
	private String cardNum;

	public WithdrawApply() {

	}

	/**
	 * UserOrder's fields are read first, then bankName and cardNum, the same order writeToParcel
	 * writes them, so the two must change together.
	 */
	public WithdrawApply(Parcel source) {
		super(source);
		bankName = source.readString();
		cardNum = source.readString();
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

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(bankName);
		dest.writeString(cardNum);
	}
}
