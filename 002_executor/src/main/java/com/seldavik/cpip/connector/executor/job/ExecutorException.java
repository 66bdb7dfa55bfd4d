/*
 * Builds business exceptions for the executor, each carrying a code and a message that are passed
 * to BusinessException. The constructors differ only in where the code comes from and how the
 * message text is assembled.
 */
package com.seldavik.cpip.connector.executor.job;

import com.seldavik.common.enums.ErrorCode;
import com.seldavik.common.enums.ResultEnum;
import com.seldavik.common.exception.BusinessException;

import java.text.MessageFormat;

public class ExecutorException extends BusinessException {

	private static final long serialVersionUID = 1L;

	private static final ResultEnum DEF_ERROR = ResultEnum.INTERNAL_SYSTEM_ERROR;

	public ExecutorException(String code, String message, Throwable cause) {
		super(code, message, cause);
	}

	public ExecutorException(String code, String message) {
		super(code, message);
	}

	public ExecutorException(String message, Throwable cause) {
		// Without a code, the default internal system error's code is used and its message is
		// prefixed, giving "<default message>:<message>".
		super(DEF_ERROR.getStatusCode(), DEF_ERROR.getMessage() + ":" + message, cause);
	}

	public ExecutorException(String message) {
		super(DEF_ERROR.getStatusCode(), DEF_ERROR.getMessage() + ":" + message);
	}

	/**
	 * 根据自定义错误码构造异常
	 *
	 * @param errorCode
	 *            异常错误码枚举对象
	 * @param args
	 *            错误返回码格式化参数
	 * @see {@link ErrorCode}
	 */
	public ExecutorException(ErrorCode errorCode, Object... args) {
		// A message holding "{" is treated as a MessageFormat pattern filled from args, where
		// apostrophes quote text. Otherwise only args[0] is appended after a colon and any further
		// args are dropped, so "bad input" with ("x","y") gives "bad input:x".
		super(errorCode.getCode(), errorCode.getMessage().contains("{") ? MessageFormat.format(errorCode.getMessage(), args)
				: args != null && args.length > 0 ? errorCode.getMessage() + ":" + args[0] : errorCode.getMessage());
	}

	/**
	 * @param errorCode
	 *            异常错误码枚举对象
	 * @param cause
	 *            异常的原因异常对象
	 * @param args
	 *            错误返回码格式化参数
	 * @see {@link ErrorCode}
	 */
	public ExecutorException(ErrorCode errorCode, Throwable cause, Object... args) {
		super(errorCode.getCode(), errorCode.getMessage().contains("{") ? MessageFormat.format(errorCode.getMessage(), args)
				: args != null && args.length > 0 ? errorCode.getMessage() + ":" + args[0] : errorCode.getMessage(), cause);
	}

	/**
	 * @param resultEnum
	 *            统一返回编码枚举对象
	 * @see {@link ResultEnum}
	 */
	public ExecutorException(ResultEnum resultEnum) {
		super(resultEnum.getStatusCode(), resultEnum.getMessage());
	}

	/**
	 * @param resultEnum
	 *            统一返回编码枚举对象
	 * @param custommsg
	 *            自定义提示信息
	 * @see {@link ResultEnum}
	 */
	public ExecutorException(ResultEnum resultEnum, String... custommsg) {
		// Custom texts are joined with commas, so ("a","b") yields the enum message plus ":a,b". A
		// call with only resultEnum resolves to the one-argument constructor above, since Java
		// prefers non-varargs overloads.
		super(resultEnum.getStatusCode(), custommsg != null && custommsg.length > 0
				? resultEnum.getMessage() + ":" + String.join(",", custommsg) : resultEnum.getMessage());
	}

}
