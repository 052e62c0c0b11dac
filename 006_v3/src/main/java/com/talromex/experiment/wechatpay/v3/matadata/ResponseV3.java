package com.talromex.experiment.wechatpay.v3.matadata;

import java.io.Serializable;

import lombok.Data;

/**
 * 错误应答。
 */
@Data
public class ResponseV3 implements Serializable {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 3390414380562376135L;

	/**
	 * 错误码。
	 */
	private String code;

	/**
	 * 错误描述。
	 */
	private String message;
}
