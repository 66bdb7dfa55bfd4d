package com.seldavik.common.util;

import com.alibaba.fastjson.JSON;

public class JsonUtil {

	/**
	 * Serializes through the object's getters; null fields are left out.
	 */
	public static String toJSON(Object obj) {
		return JSON.toJSONString(obj);
	}
}
