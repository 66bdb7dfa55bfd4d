/*
 * A BaseException subtype that carries the same code, message and optional cause, and adds no
 * state of its own.
 */
package com.seldavik.common.exception;

public class BusinessException extends BaseException {

	private static final long serialVersionUID = 1L;

	public BusinessException(String code, String msg) {
		super(code, msg);
	}

	public BusinessException(String code, String msg, Throwable cause) {
		super(code, msg, cause);
	}
}
