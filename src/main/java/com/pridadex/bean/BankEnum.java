/*
 * Maps bank display names to icon drawable resource ids. Each constant stores an icon id and a
 * name, and iconIdOf scans the constants in declaration order for an exact name match. The setters
 * are public, so changing a constant's name at runtime changes what iconIdOf will match for the
 * rest of the process.
 */
package com.pridadex.bean;

import com.pridadex.R;

/**
 * Pairs each bank's display name with its icon drawable. Names must match the strings passed to
 * iconIdOf character for character.
 */
public enum BankEnum {
	Bank_jianshe(R.drawable.tenpay_b20001_s, "中国建设银行"),
	Bank_gongshang(R.drawable.tenpay_b20002_s, "中国工商银行"),
	Bank_nongye(R.drawable.tenpay_b20007_s, "中国农业银行"),
	Bank_china(R.drawable.tenpay_b20009_s, "中国银行"),
	Bank_zhongxin(R.drawable.tenpay_b20021_s, "中信银行"),
	Bank_guangda(R.drawable.tenpay_b20005_s, "中国光大银行"),
	Bank_huaxia(R.drawable.tenpay_b20033_s, "华夏银行"),
	Bank_pingan(R.drawable.tenpay_b20026_s, "平安银行"),
	Bank_xingye(R.drawable.tenpay_b20028_s, "兴业银行"),
	Bank_zhaoshang(R.drawable.tenpay_b20029_s, "招商银行"),
	Bank_pufa(R.drawable.tenpay_b20034_s, "浦发银行"),
	Bank_chuxu(R.drawable.tenpay_b20036_s, "邮政储蓄银行"),
	Bank_jiaotong(R.drawable.tenpay_b20025_s, "交通银行"),
	Bank_minsheng(R.drawable.tenpay_b20030_s, "中国民生银行"),
	Bank_guangfa(R.drawable.tenpay_b20020_s, "广发银行");
	private int iconId;
	private String bankName;

	private BankEnum(int iconId, String bankName) {
		this.setIconId(iconId);
		this.setBankName(bankName);
	}

	/**
	 * Returns the icon id of the first constant whose name equals bankName exactly, or 0 when none
	 * matches, so a name with extra spaces yields 0. A null bankName throws NullPointerException
	 * because equals is called on it.
	 */
	public static int iconIdOf(String bankName) {
		int iconId=0;
		for (BankEnum bank : BankEnum.values()) {
			if (bankName.equals(bank.getBankName())) {
				iconId = bank.getIconId();
				break;
			}
		}
		return iconId;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
}
