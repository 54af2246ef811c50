package com.pridadex.bean;

/**
 * The logged-in shop account, a shop manager or one of the shop's assistants.
 */
public class UserBean extends BaseBean {
	public static final int TYPE_MANAGER = 1; // 店长
	public static final int TYPE_ASSISTANT = 2; // 店员

	private int type;
	private String loginName;
	private String pwd;
	private ShopInfo shopInfo;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public ShopInfo getShopInfo() {
		return shopInfo;
	}

	public void setShopInfo(ShopInfo shopInfo) {
		this.shopInfo = shopInfo;
	}

	/**
	 * Replaces the shop with the one the server returned after an update.
	 */
	public void setShopInfoByBean(ShopInfo shopInfo) {
		setShopInfo(shopInfo);
	}

	/**
	 * Labels are the entries of R.array.shop_scale.
	 */
	public enum ShopScale {
		XX(1, "小型"), ZX(2, "中型"), DX(3, "大型");

		private int type;
		private String des;

		private ShopScale(int type, String des) {
			this.type = type;
			this.des = des;
		}

		/**
		 * Returns the code for a label, or 0 when no constant matches.
		 */
		public static int getShopScaleType(String des) {
			for (ShopScale scale : values()) {
				if (scale.des.equals(des)) {
					return scale.type;
				}
			}
			return 0;
		}
	}

	/**
	 * Value of "type" in an activity QR code. pthd codes are checked as ordinary activities, any
	 * other type as a pinpin activity.
	 */
	public enum QRCodeType {
		pthd(1);

		private int type;

		private QRCodeType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}
}
