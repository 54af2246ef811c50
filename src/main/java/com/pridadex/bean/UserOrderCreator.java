/*
 * Rebuilds UserOrder objects from a Parcel for UserOrder.CREATOR through the Parcel constructor,
 * and allocates typed UserOrder arrays.
 */
package com.pridadex.bean;

import android.os.Parcel;
import android.os.Parcelable;

class UserOrderCreator implements Parcelable.Creator<UserOrder> {
	@Override
	public UserOrder[] newArray(int size) {
		return new UserOrder[size];
	}

	@Override
	public UserOrder createFromParcel(Parcel source) {
		return new UserOrder(source);
	}
}
