/*
 * Holds numbered error codes with default messages, and a resource bundle entry can replace any of
 * those messages. The shared constants are built when the class loads, and ServiceException copies
 * their code and message.
 */
package com.talromex.experiment.commons.exception;

import java.io.Serializable;
import java.util.ResourceBundle;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * 异常代码。
 */
@XmlRootElement
public class ExceptionCode implements Serializable {
	private static final long serialVersionUID = 452472665402145715L;

	/**
	 * 操作成功。
	 */
	public static final ExceptionCode ok = new ExceptionCode(0, "操作成功");

	/**
	 * 操作失败。
	 */
	public static final ExceptionCode failed = new ExceptionCode(1, "操作失败");

	/**
	 * 版本冲突。
	 */
	public static final ExceptionCode versionConflict = new ExceptionCode(2, "版本冲突");

	public static final ExceptionCode entityNotFound = new ExceptionCode(3, "找不到指定的数据");

	public static final ExceptionCode invalidPrarameter = new ExceptionCode(4, "参数非法: {0}");

	public static final ExceptionCode invalidEntId = new ExceptionCode(5, "非法的企业ID");

	public static final ExceptionCode functionNotSupport = new ExceptionCode(6, "功能不支持");

	public static final ExceptionCode unkonwn = new ExceptionCode(999, "未知异常");

	private static ResourceBundle rb = null;

	private int code;

	private String message;

	/**
	 * Leaves the code at 0 and the message null. JAXB needs a no-argument constructor so it can
	 * fill these fields through the setters.
	 */
	public ExceptionCode() {
		super();
	}

	public ExceptionCode(int code, String message) {
		super();

		// The bundle loads only on the first construction, which is the first constant at class
		// load, and later calls reuse it. If the bundle is missing, getBundle throws
		// MissingResourceException.
		if (rb == null) {
			String resource = getClass().getPackage().getName().replace("\\.", "/") + "/exceptions";
			rb = ResourceBundle.getBundle(resource);
		}
		// A bundle entry keyed by the decimal code, such as "4", replaces the passed message.
		// Without an entry, the given text is kept, including a {0} pattern.
		if (rb.containsKey(String.valueOf(code)))
			message = rb.getString(String.valueOf(code));

		this.code = code;
		this.message = message;
	}

	protected String getResourcePath() {
		return getClass().getPackage().getName().replace("\\.", "/") + "/exceptions";
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
