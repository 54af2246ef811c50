/*
 * Holds a shop assistant's name, login name and status code, and parcels them after the base id.
 * ShopManagerCreator rebuilds one through the Parcel constructor, and ShopManagerStatus turns the
 * status code into its label.
 */
package com.pridadex.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shop assistant account, shown in a sliding row of the assistant list.
 */
public class ShopManager extends BaseListBean implements Parcelable {
	public static Parcelable.Creator<ShopManager> CREATOR = new ShopManagerCreator();
	private String name;
	private String loginName;
	private int status;

	public ShopManager() {

	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them, base id first; changing one
	 * side alone shifts every later field.
	 */
	public ShopManager(Parcel source) {
		super(source);
		name = source.readString();
		loginName = source.readString();
		status = source.readInt();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(name);
		dest.writeString(loginName);
		dest.writeInt(status);
	}

	public enum ShopManagerStatus {
		TY(0, "停用"), ZC(1, "正常");

		private int type;
		private String des;

		private ShopManagerStatus(int type, String des) {
			this.type = type;
			this.des = des;
		}

		/**
		 * Returns the label of the constant whose code matches, so 0 gives 停用 and 1 gives 正常; any
		 * other code, such as 2, gives an empty string.
		 */
		public static String getShopMangerStatus(int type) {
			for (ShopManagerStatus status : values()) {
				if (status.type == type) {
					return status.des;
				}
			}
			return "";
		}
	}
}
