package com.seldavik.common.enums;

/**
 * An error code and its message; the connector's error enums implement it.
 */
public interface ErrorCode {

	String getCode();

	String getMessage();
}
