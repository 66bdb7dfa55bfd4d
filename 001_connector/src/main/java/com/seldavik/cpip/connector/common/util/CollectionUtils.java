package com.seldavik.cpip.connector.common.util;

import java.util.Collection;

public class CollectionUtils {

	/**
	 * True for a null or an empty collection.
	 */
	public static boolean isEmpty(Collection<?> coll) {
		return coll == null || coll.isEmpty();
	}

	public static boolean isNotEmpty(Collection<?> coll) {
		return !isEmpty(coll);
	}
}
