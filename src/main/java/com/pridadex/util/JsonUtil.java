package com.pridadex.util;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;

import java.util.List;

/**
 * Binds server JSON to beans through their setters (fastjson). Unknown keys are ignored.
 */
public class JsonUtil {

	/**
	 * Returns null for empty, "null" or invalid text; never throws.
	 */
	public static <T> T parseObject(String text, Class<T> cls) {
		try {
			return JSON.parseObject(text, cls);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Returns null for a null array.
	 */
	public static <T> List<T> parseList(JSONArray array, Class<T> cls) {
		if (array == null) {
			return null;
		}
		return JSON.parseArray(array.toString(), cls);
	}
}
