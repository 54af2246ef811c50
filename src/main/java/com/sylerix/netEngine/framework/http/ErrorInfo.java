/*
 * Wraps a numeric error code with an optional description and string resource id. The description
 * may hold a JSON body, and getErrorMsg extracts its return_msg field. Instances move either as
 * Parcelables rebuilt through CREATOR or by Java serialization of the same three instance fields.
 */
package com.sylerix.netEngine.framework.http;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

public class ErrorInfo implements Parcelable,Serializable{
	
	public static final int ACCOUNT_OR_PASSWD_ERROR = -105;
	
	public static final int ACCOUNT_NAME_ALREADY_REGISERED = -106;
	
	public static final int DOWNLOAD_FILE_ERROR = -108;
	
	public static final int USER_CANCEL_REQUEST = -107;
	
	public static final int FOLDER_DIR_NOT_EXIST = -109;
	
	public static final int FOLDER_DIR_NAME_CONFILICT = -110;
	
	public static final int FILE_NOT_EXIST = -111;
	
	public static final int FILE_OR_FOLDER_CAN_NOT_BE_DEL = -112;
	
	public static final int FILE_USER_CAPACITY_EXCEED_ERROR_CODE = -113;
	
	public static final int FILE_UPLOAD_SIZE_EXCEED_LIMIT = -114;
	
	public static final int NETWORK_ERROR = -100;
	
	public static final int NO_CONNECTION = -101;
	
	public static final int SERVER_ERROR = -102;
	
	public static final int PASSWORD_ERROR_SIX_TIMES = -103;
	
	public static final int PARSE_DATA_ERROR = -104;
	
	public static final int UNKNOW_ERROR = -1001;

	private int mCode;
	private String mDescription;
	private int mDescriptionResId;
	
	/**
	 * Each constructor sets only some fields, and the rest stay 0 or null.
	 */
	public ErrorInfo(int code,String description){
		mCode = code;
		mDescription = description;
	}
	
	public ErrorInfo(int code,int descriptionResId,String description){
		mCode = code;
		mDescriptionResId = descriptionResId;
		mDescription = description;
	}
	
	public ErrorInfo(int code,int descriptionResId){
		mCode = code;
		mDescriptionResId = descriptionResId;
	}
	
	/**
	 * Reads code, then description, then resource id, the same order writeToParcel uses, so both
	 * must be reordered together.
	 */
	public ErrorInfo(Parcel parcel){
		mCode = parcel.readInt();
		mDescription = parcel.readString();
		mDescriptionResId = parcel.readInt();
	}
	
	public int getCode(){
		return mCode;
	}
	
	public String getDescription(){
		return mDescription;
	}
	
	public void setDescriptionResId(int resId){
		mDescriptionResId = resId;
	}
	
	public int getDescriptionResId(){
		return mDescriptionResId;
	}
	
	/**
	 * Any failure yields null: a null or non-JSON description, or a missing return_msg key,
	 * because getString throws. For example, a description of {"return_msg":"bad token"} returns
	 * bad token.
	 */
	public String getErrorMsg() {
		String jsonMsg = null;
		try {
			JSONObject jsonObj = new JSONObject(mDescription);
			jsonMsg = jsonObj.getString("return_msg");
		} catch (Exception e) {
		}
		return jsonMsg;
	}
	
	@Override
	public String toString(){
		// The concatenation turns a null description into the text null instead of returning null.
		return ""+mDescription;  
	}
	
	public static final Creator<ErrorInfo> CREATOR = new Creator<ErrorInfo>() {

		@Override
		public ErrorInfo createFromParcel(Parcel source) {
			return new ErrorInfo(source);
		}

		@Override
		public ErrorInfo[] newArray(int size) {
			return new ErrorInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mCode);
		dest.writeString(mDescription);
		dest.writeInt(mDescriptionResId);
	}
	
}
