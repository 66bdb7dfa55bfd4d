/*
 * Error codes for connector failures, each pairing a code string with a message template that
 * ConnectorException formats.
 */
package com.seldavik.cpip.connector.common.exception;

import com.seldavik.common.enums.ErrorCode;

public enum ConnectorErrorCode implements ErrorCode {
	SYS_OPT_PARAM_NULL("SYS_000", "参数为空"),// 参数不能为空
	/**
	 * The {0} placeholder is filled from the first argument given to ConnectorException, e.g. "id"
	 * yields "参数错误, id".
	 */
	SYS_OPT_PARAM_ERR("SYS_001", "参数错误, {0}"),// 参数错误
	SYS_OPT_CONNECT_ERR("SYS_002", "连接资源发生异常"),// 连接资源错误
	SYS_OPT_AZKABAN_ERR("SYS_003", "AZKABAN调用异常"),// AZKABAN错误
	SYS_OPT_DATABASE_ERR("SYS_004", "数据库错误"),// 数据库错误
	SYS_OPT_DATAX_ERR("SYS_005", "Datax错误"),// Datax错误
	SYS_OPT_FILE_ERR("SYS_006", "文件源错误"),// 文件错误
	;

	/**
	 * 错误代码
	 */
	private String code;
	/**
	 * 错误信息
	 */
	private String message;

	ConnectorErrorCode(String code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return String.format("Code:[%s], Description:[%s]. ", this.code, this.message);
	}
}
