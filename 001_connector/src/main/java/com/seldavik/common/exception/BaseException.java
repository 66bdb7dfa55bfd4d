package com.seldavik.common.exception;

/**
 * Unchecked, so it can be thrown from methods that declare nothing. The message is also the
 * exception's own message.
 */
public class BaseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final String code;

	private final String msg;

	public BaseException(String code, String msg) {
		super(msg);
		this.code = code;
		this.msg = msg;
	}

	public BaseException(String code, String msg, Throwable cause) {
		super(msg, cause);
		this.code = code;
		this.msg = msg;
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
