/*
 * Carries the file id, name, error code, string resource id and description that downloadError and
 * uploadError receive. It can be written to a Parcel and rebuilt through CREATOR.
 */
package com.sylerix.netEngine.common;

import android.os.Parcel;
import android.os.Parcelable;

public class UpDownloadErrorInfo implements Parcelable {

	/**
	 * Each constructor sets only some of these fields, and the rest stay 0 or null. writeToParcel
	 * still writes all five, so a null name or description comes back as null.
	 */
	private long mFileId;
	private String mFileName;
	private int mErrorCode;
	private int mErrorResId;
	private String mDescription;

	public UpDownloadErrorInfo(long fileId, String fileName) {
		mFileId = fileId;
		mFileName = fileName;
	}
	
	public UpDownloadErrorInfo(int errorCode,int errorResId){
		mErrorCode = errorCode;
		mErrorResId = errorResId;
	}

	public UpDownloadErrorInfo(String fileName, int errorCode, int errorResId) {
		mFileName = fileName;
		mErrorCode = errorCode;
		mErrorResId = errorResId;
	}

	public UpDownloadErrorInfo(String fileName, int errorCode, int errorResId,
			String description) {
		mFileName = fileName;
		mErrorCode = errorCode;
		mErrorResId = errorResId;
		mDescription = description;
	}
	
	public UpDownloadErrorInfo(int errorCode, int errorResId, String description) {
		mErrorCode = errorCode;
		mErrorResId = errorResId;
		mDescription = description;
	}

	public int getErrorResId() {
		return mErrorResId;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	/**
	 * Reads the fields in the order writeToParcel writes them: id, name, code, resource id,
	 * description. Both methods must change together.
	 */
	public UpDownloadErrorInfo(Parcel parcel) {
		mFileId = parcel.readLong();
		mFileName = parcel.readString();
		mErrorCode = parcel.readInt();
		mErrorResId = parcel.readInt();
		mDescription = parcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * mFileId is written as a long; reading it back with readInt would shift every later field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(mFileId);
		dest.writeString(mFileName);
		dest.writeInt(mErrorCode);
		dest.writeInt(mErrorResId);
		dest.writeString(mDescription);
	}
	
	public long getFileId() {
		return mFileId;
	}

	public void setFileId(long fileId) {
		mFileId = fileId;
	}

	public String getFileName() {
		return mFileName;
	}

	public void setFileName(String fileName) {
		mFileName = fileName;
	}


	
	/**
	 * Android reads this static field to unparcel. createFromParcel delegates to the Parcel
	 * constructor, and newArray returns an array of nulls of the requested size.
	 */
	public static final Creator<UpDownloadErrorInfo> CREATOR = new Creator<UpDownloadErrorInfo>() {

		@Override
		public UpDownloadErrorInfo createFromParcel(Parcel source) {
			return new UpDownloadErrorInfo(source);
		}

		@Override
		public UpDownloadErrorInfo[] newArray(int size) {
			return new UpDownloadErrorInfo[size];
		}
	};

	public String getDescription() {
		return mDescription;
	}
}
