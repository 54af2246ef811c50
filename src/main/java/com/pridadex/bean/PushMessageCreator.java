/*
 * Rebuilds PushMessage objects from a Parcel for PushMessage.CREATOR by calling its Parcel
 * constructor, and allocates typed arrays of them.
 */
package com.pridadex.bean;

import android.os.Parcel;
import android.os.Parcelable;

class PushMessageCreator implements Parcelable.Creator<PushMessage> {
	@Override
	public PushMessage[] newArray(int size) {
		return new PushMessage[size];
	}

	@Override
	public PushMessage createFromParcel(Parcel source) {
		return new PushMessage(source);
	}
}
