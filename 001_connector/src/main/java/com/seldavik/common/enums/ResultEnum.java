package com.seldavik.common.enums;

/**
 * Status codes returned to callers. It does not implement ErrorCode, so the exception
 * constructors taking ErrorCode and ResultEnum stay apart.
 */
public enum ResultEnum {
	INTERNAL_SYSTEM_ERROR("500", "系统内部错误"),
	THIRD_PARTY_INTERFACE_ERROR("502", "第三方接口调用错误"),
	;

	private String statusCode;

	private String message;

	ResultEnum(String statusCode, String message) {
		this.statusCode = statusCode;
		this.message = message;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public String getMessage() {
		return message;
	}
}
