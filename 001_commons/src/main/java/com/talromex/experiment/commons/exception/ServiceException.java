/*
 * Runtime exception that carries an integer code beside its message, built from an ExceptionCode,
 * a plain message or a caught throwable. Every constructor funnels into the three-argument one,
 * which passes the message and cause to RuntimeException and stores the code. The forms given no
 * code use failed, code 1.
 */
package com.talromex.experiment.commons.exception;

import java.text.MessageFormat;

import lombok.Getter;
import lombok.Setter;

/**
 * 服务异常类。代表服务出现的一个业务异常。
 */
@SuppressWarnings("unused")
@Getter
@Setter
public class ServiceException extends RuntimeException {
	private static final long serialVersionUID = -94609761041935299L;

	/**
	 * 异常代码
	 */
	private int code;

	public ServiceException() {
		this(ExceptionCode.failed);
	}

	public ServiceException(ExceptionCode code) {
		this(code.getCode(), code.getMessage(), null);
	}

	public ServiceException(Throwable caught) {
		this(ExceptionCode.failed.getCode(), caught.getMessage(), caught);
	}

	public ServiceException(String message) {
		this(ExceptionCode.failed.getCode(), message, null);
	}

	/**
	 * Fills {0}-style placeholders, so invalidPrarameter with the argument "page" yields "参数非法:
	 * page" unless the bundle replaced that pattern.
	 */
	public ServiceException(ExceptionCode code, Object... arguments) {
		this(code.getCode(), MessageFormat.format(code.getMessage(), arguments), null);
	}

	public ServiceException(int code, String message) {
		this(code, message, null);
	}

	/**
	 * 根据异常代码、异常消息、以及详细异常信息构造一个服务异常对象。
	 *
	 * @param code
	 *            异常代码。
	 * @param message
	 *            异常消息。
	 * @param caught
	 *            详细异常对象。
	 */
	public ServiceException(int code, String message, Throwable caught) {
		super(message, caught);

		this.code = code;
	}
}
