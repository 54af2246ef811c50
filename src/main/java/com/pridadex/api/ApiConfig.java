package com.pridadex.api;

import org.apache.http.cookie.Cookie;

public class ApiConfig {
	public static Cookie sessionCookie = null;
	public static String baseApiPath = "/api.example/fyd";
	public static String uploadUrl = "http:/" + baseApiPath + "/upload";
	public static String currentUploadUrl = uploadUrl;

	/**
	 * 设置URL的前缀路径
	 */
	public static void setBaseApiPath(String path) {
		// A null path leaves the previous base path and URLs unchanged.
		if (path == null)
			return;
		baseApiPath = "/" + path + "/fyd";
		currentUploadUrl = uploadUrl = "http:/" + baseApiPath + "/upload";
	}

	/**
	 * 获取上传的URL
	 */
	public static String getUploadUrl() {
		return currentUploadUrl;
	}

}
