/*
 * Holds one push notification record and carries it between Android components as a Parcelable.
 * writeToParcel writes the superclass part first and then this class's fields in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order. Type,
 * detail type, status and send count start with defaults and their setters ignore null, so the
 * writeInt calls always get a value. The pending intent is not written to the parcel, so a rebuilt
 * copy carries none.
 */
package com.pridadex.bean;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public class PushMessage extends BaseListBean implements Parcelable {

	/**
	 * The type default of 1 equals the code of PushType.zc.
	 */
	private Integer type = 1;
	private Integer detailType = 0;
	private String recipient; // 接收人ID
	private String title; // 标题
	private Integer status = 2;
	private Integer sendCount = 1; // 发送次数
	private String content;
	private String updateTime;
	private String createTime;
	private Integer IsRead = 0;

	PendingIntent mPendingIntent;

	public PushMessage() {

	}

	/**
	 * Numeric push categories 1 to 11, each with a description. The setters change the single
	 * shared constant, so a change is seen everywhere the constant is used.
	 */
	public enum PushType {
		zc(1, "注册消息"), rz(2, "认证消息"), df(3, "代付消息"), xxxf(4, "线下消费消息"), zdtz(
				5, "账单通知消息"), zdyq(6, "逾期消息"), hd(7, "活动消息"), gg(8, "广告消息"),
		xt(9, "系统消息"),tx(10,"提现消息"),hk(11,"还款消息");

		/**
		 * type： 1 注册消息 2 认证消息 3 代付消息 4 线下消费消息 5 账单通知消息 6 逾期消息 7 活动消息 8 广告消息
		 */
		private Integer type;
		private String des;

		private PushType(Integer type, String des) {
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

	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, after the superclass part.
	 * Moving a read or write on either side shifts every later field.
	 */
	public PushMessage(Parcel source) {
		super(source);
		type = source.readInt();
		detailType = source.readInt();
		recipient = source.readString();
		title = source.readString();
		status = source.readInt();
		sendCount = source.readInt();
		content = source.readString();
		updateTime = source.readString();
		createTime = source.readString();
		// IsRead is read with readValue because it is written with writeValue, which also carries
		// a null.
		IsRead = (Integer) source.readValue(Integer.class.getClassLoader());
	}

	/**
	 * Null is ignored, so the field keeps its previous value, 1 by default, and writeInt never has
	 * to unbox null.
	 */
	public void setType(Integer type) {
		if (type != null) {
			this.type = type;
		}

	}

	public Integer getType() {
		return type;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public String getRecipient() {
		return this.recipient;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setStatus(Integer status) {
		if (status != null) {
			this.status = status;
		}
	}

	public Integer getStatus() {
		return this.status;
	}

	public void setSendCount(Integer sendCount) {
		if (sendCount != null) {
			this.sendCount = sendCount;
		}
	}

	public Integer getSendCount() {
		return this.sendCount;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return this.content;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getUpdateTime() {
		return this.updateTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreateTime() {
		return this.createTime;
	}

	/**
	 * Android finds this field by name to rebuild instances, and it delegates to the Parcel
	 * constructor.
	 */
	public static Parcelable.Creator<PushMessage> CREATOR = new PushMessageCreator();

	public Integer getIsRead() {
		return IsRead;
	}

	/**
	 * Unlike the other Integer setters, this one stores null as given. writeValue and readValue
	 * carry that null through parceling.
	 */
	public void setIsRead(Integer isRead) {
		IsRead = isRead;
	}

	public Integer getDetailType() {
		return detailType;
	}

	public void setDetailType(Integer detailType) {
		if (detailType != null) {
			this.detailType = detailType;
		}
	}

	/**
	 * Returns null on a copy rebuilt from a Parcel, because the constructor never sets
	 * mPendingIntent.
	 */
	public PendingIntent getPendingIntent() {
		return mPendingIntent;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The superclass fields must come first to match super(source) in the Parcel constructor.
		super.writeToParcel(dest, flags);
		dest.writeInt(type);
		dest.writeInt(detailType);
		dest.writeString(recipient);
		dest.writeString(title);
		dest.writeInt(status);
		dest.writeInt(sendCount);
		dest.writeString(content);
		dest.writeString(updateTime);
		dest.writeString(createTime);
		dest.writeValue(IsRead);
	}
}
