package com.pridadex.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a WithdrawApply from a Parcel for WithdrawApply.CREATOR.
 */
class WithdrawApplyCreator implements Parcelable.Creator<WithdrawApply> {
	@Override
	public WithdrawApply[] newArray(int size) {
		return new WithdrawApply[size];
	}

	@Override
	public WithdrawApply createFromParcel(Parcel source) {
		return new WithdrawApply(source);
	}
}
