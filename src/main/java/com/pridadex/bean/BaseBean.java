package com.pridadex.bean;

import android.os.Parcel;

/**
 * Parent of the server beans. It holds the server id, which subclasses parcel first through
 * BaseBean(Parcel) and writeToParcel.
 */
public class BaseBean {
	private String id;

	public BaseBean() {

	}

	public BaseBean(Parcel source) {
		id = source.readString();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
	}
}
