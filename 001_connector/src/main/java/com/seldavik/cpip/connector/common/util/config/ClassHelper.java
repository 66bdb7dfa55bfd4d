package com.seldavik.cpip.connector.common.util.config;

public class ClassHelper {

	/**
	 * The current thread's context class loader, else the loader of this class.
	 */
	public static ClassLoader getClassLoader() {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		return cl != null ? cl : ClassHelper.class.getClassLoader();
	}
}
