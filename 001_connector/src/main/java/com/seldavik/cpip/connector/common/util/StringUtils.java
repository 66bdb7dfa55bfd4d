package com.seldavik.cpip.connector.common.util;

public class StringUtils {

	/**
	 * True for any text of at least one character, whitespace included.
	 */
	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}
}
