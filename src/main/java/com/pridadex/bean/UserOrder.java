/*
 * Holds one order record with user, shop, amount and status details, and moves it between Android
 * components as a Parcelable through CREATOR, the Parcel constructor and writeToParcel. The
 * constructor and writeToParcel must handle the fields in the same order, after the superclass
 * part. The nested OrderType and OrderStatus enums turn the numeric type and status codes into
 * descriptions, and return an empty string for unknown codes.
 */
package com.pridadex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

public class UserOrder extends BaseBean implements Parcelable {
	/**
	 * Android finds this field by name when rebuilding orders, and it delegates to the Parcel
	 * constructor.
	 */
	public static Parcelable.Creator<UserOrder> CREATOR = new UserOrderCreator();
	private String orderCode;// 订单号
	private String billId;// 账单Id
	private String userId;// 用户
	private String shopManagerId;// 店员
	private String shopId;// id
	private String productName;// 产品名称
	private double amount = 0; // 金额
	/**
	 * Boxed, but setWithdrawAmount skips null, so the getter's unboxing and writeDouble always see
	 * a number, 0.0 unless set.
	 */
	private Double withdrawAmount = 0.0d; //提现单提现金额
	private String refId; // 流水id
	/**
	 * Status 0 matches OrderStatus.WZH and type 1 matches OrderType.DNXF.
	 */
	private Integer status = 0;
	private Integer type = 1;
	private String userName;
	private String userMphone;
	private String shopName;
	private String shopCatName;
	private String shopManagerName;
	private String createTime;
	private String updateTime;

	public UserOrder() {

	}

	/**
	 * Reads fields in the same order writeToParcel writes them. createTime and updateTime come
	 * before the user and shop names in both methods, and moving either side shifts every later
	 * field.
	 */
	public UserOrder(Parcel source) {
		super(source);
		orderCode = source.readString();
		billId = source.readString();
		userId = source.readString();
		shopManagerId = source.readString();
		shopId = source.readString();
		productName = source.readString();
		amount = source.readDouble();
		withdrawAmount = source.readDouble();
		refId = source.readString();
		status = source.readInt();
		type = source.readInt();
		createTime = source.readString();
		updateTime = source.readString();
		userName = source.readString();
		userMphone = source.readString();
		shopName = source.readString();
		shopCatName = source.readString();
		shopManagerName = source.readString();
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getOrderCode() {
		return this.orderCode;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public String getBillId() {
		return this.billId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return this.userId;
	}

	public String getShopManagerId() {
		return shopManagerId;
	}

	public void setShopManagerId(String shopManagerId) {
		this.shopManagerId = shopManagerId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserMphone() {
		return userMphone;
	}

	public void setUserMphone(String userMphone) {
		this.userMphone = userMphone;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopCatName() {
		return shopCatName;
	}

	public void setShopCatName(String shopCatName) {
		this.shopCatName = shopCatName;
	}

	public String getShopManagerName() {
		return shopManagerName;
	}

	public void setShopManagerName(String shopManagerName) {
		this.shopManagerName = shopManagerName;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopId() {
		return this.shopId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductName() {
		return this.productName;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getAmount() {
		return this.amount;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}

	public String getRefId() {
		return this.refId;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getStatus() {
		return this.status;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return this.type;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreateTime() {
		return this.createTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getUpdateTime() {
		return this.updateTime;
	}

	public double getWithdrawAmount() {
		return withdrawAmount;
	}

	/**
	 * A null argument leaves the previous value in place, so the field keeps 0.0 when it was never
	 * set.
	 */
	public void setWithdrawAmount(Double withdrawAmount) {
		if (withdrawAmount != null) {
			this.withdrawAmount = withdrawAmount;
		}
	}

	/**
	 * Order type codes 1 to 5 and 7. No constant has code 6, so getOrderType(6) returns an empty
	 * string.
	 */
	public enum OrderType {
		DNXF(1, "店内消费"), WGDF(2, "网购代付"), TX(3, "用户提现"), QE(4, "全额还款"), FQ(
				5, "分期还款"), PPJL(7, "拼拼奖励");

		private Integer type;
		private String des;

		private OrderType(Integer type, String des) {
			this.type = type;
			this.des = des;
		}

		public Integer getType() {
			return type;
		}

		public void setType(Integer type) {
			this.type = type;
		}

		public String getDes() {
			return des;
		}

		public void setDes(String des) {
			this.des = des;
		}

		/**
		 * Walks every constant and returns the description of the first whose code matches. For
		 * example, 7 gives the description of PPJL, and a code with no constant gives an empty
		 * string rather than null.
		 */
		public static String getOrderType(Integer type) {
			for (OrderType ot : EnumSet.allOf(OrderType.class)) {
				if (ot.getType() == type) {
					return ot.getDes();
				}
			}
			return "";
		}

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The superclass fields go first to match super(source). withdrawAmount is unboxed for
		// writeDouble, which relies on its setter never storing null.
		super.writeToParcel(dest, flags);
		dest.writeString(orderCode);
		dest.writeString(billId);
		dest.writeString(userId);
		dest.writeString(shopManagerId);
		dest.writeString(shopId);
		dest.writeString(productName);
		dest.writeDouble(amount);
		dest.writeDouble(withdrawAmount);
		dest.writeString(refId);
		dest.writeInt(status);
		dest.writeInt(type);
		dest.writeString(createTime);
		dest.writeString(updateTime);
		dest.writeString(userName);
		dest.writeString(userMphone);
		dest.writeString(shopName);
		dest.writeString(shopCatName);
		dest.writeString(shopManagerName);

	}

	/**
	 * Order status codes 0 to 3. A new order defaults to 0, WZH.
	 */
	public enum OrderStatus {
		WZH(0, "正在审核中"), YZH(1, "已支付"), WWC(2, "支付失败"),YHCLZ(3,"银行处理中");

		private Integer type;
		private String des;

		private OrderStatus(Integer type, String des) {
			this.type = type;
			this.des = des;
		}

		public Integer getType() {
			return type;
		}

		public void setType(Integer type) {
			this.type = type;
		}

		public String getDes() {
			return des;
		}

		public void setDes(String des) {
			this.des = des;
		}

		/**
		 * Returns the description for a status code, or an empty string for any code outside 0 to
		 * 3, such as 4. Callers can therefore display the result without a null check.
		 */
		public static String getOrderStatus(Integer type) {
			for (OrderStatus os : EnumSet.allOf(OrderStatus.class)) {
				if (os.getType() == type) {
					return os.getDes();
				}
			}
			return "";
		}

	}
}
