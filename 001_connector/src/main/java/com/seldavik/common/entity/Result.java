package com.seldavik.common.entity;

import com.seldavik.common.enums.ResultEnum;

/**
 * The answer handed back to a caller: a status code and a message.
 */
public class Result<T> {

	private String statusCode;

	private String message;

	private Result(String statusCode, String message) {
		this.statusCode = statusCode;
		this.message = message;
	}

	public static <T> Result<T> error(String code, String msg) {
		return new Result<T>(code, msg);
	}

	public static <T> Result<T> error(ResultEnum resultEnum) {
		return new Result<T>(resultEnum.getStatusCode(), resultEnum.getMessage());
	}

	public String getStatusCode() {
		return statusCode;
	}

	public String getMessage() {
		return message;
	}
}
