package com.pridadex.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a ShopManager from a Parcel for ShopManager.CREATOR.
 */
class ShopManagerCreator implements Parcelable.Creator<ShopManager> {
	@Override
	public ShopManager[] newArray(int size) {
		return new ShopManager[size];
	}

	@Override
	public ShopManager createFromParcel(Parcel source) {
		return new ShopManager(source);
	}
}
