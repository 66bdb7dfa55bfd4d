/*
 * Business exception for the connector whose constructors build code and message from a raw pair,
 * an ErrorCode, a ResultEnum or the internal-system-error default; templates containing "{" are
 * formatted with MessageFormat, others get the first argument appended after a colon.
 */
package com.seldavik.cpip.connector.common.exception;

import com.seldavik.common.enums.ErrorCode;
import com.seldavik.common.enums.ResultEnum;
import com.seldavik.common.exception.BusinessException;

import java.text.MessageFormat;

/**
 * @description 对外异常
 */
public class ConnectorException extends BusinessException {

	private static final long serialVersionUID = 1L;

	private static final ResultEnum DEF_ERROR = ResultEnum.INTERNAL_SYSTEM_ERROR;

	/**
	 * 自定义异常
	 * 
	 * @param code 状态码
	 * @param msg  提示信息
	 */
	public ConnectorException(String code, String msg) {
		super(code, msg);
	}

	public ConnectorException(String code, String msg, Throwable e) {
		super(code, msg, e);
	}

	/**
	 * 默认提示为systemerror 内部自定义错误信息 代表自定义提示信息
	 */
	public ConnectorException(String msg, Throwable e) {
		// The default code is used and the caller's text is appended, e.g. "timeout" becomes the
		// default message followed by ":timeout".
		super(DEF_ERROR.getStatusCode(), DEF_ERROR.getMessage() + ":" + msg, e);
	}

	/**
	 * 默认提示为systemerror 内部自定义错误信息 代表自定义提示信息
	 */
	public ConnectorException(String msg) {
		super(DEF_ERROR.getStatusCode(), DEF_ERROR.getMessage() + ":" + msg);
	}

	public ConnectorException(ErrorCode code, Object... args) {
		// Without "{" only the first argument is appended: SYS_OPT_PARAM_NULL with "name" gives
		// "参数为空:name", and any further arguments are dropped.
		super(code.getCode(), code.getMessage().contains("{") ? MessageFormat.format(code.getMessage(), args)
				: args != null && args.length > 0 ? code.getMessage() + ":" + args[0] : code.getMessage()

		);
	}

	public ConnectorException(ErrorCode code, Throwable e, Object... args) {
		super(code.getCode(), code.getMessage().contains("{") ? MessageFormat.format(code.getMessage(), args)
				: args != null && args.length > 0 ? code.getMessage() + ":" + args[0] : code.getMessage(), e

		);
	}

	public ConnectorException(ResultEnum renum) {
		super(renum.getStatusCode(), renum.getMessage());
	}

	/**
	 * 自定义错误码 内部占位参数替换
	 */
	public ConnectorException(ResultEnum renum, Object... custommsg) {

		// Unlike the ErrorCode form, a null argument array here keeps a placeholder template
		// unformatted.
		super(renum.getStatusCode(),
				renum.getMessage().contains("{")
						? custommsg != null ? MessageFormat.format(renum.getMessage(), custommsg) : renum.getMessage()
						: custommsg != null && custommsg.length > 0 ? renum.getMessage() + ":" + custommsg[0]
								: renum.getMessage()

		);
	}
}
