package com.talromex.experiment.wechatpay.v3.matadata.profitsharing.receivers;

import java.io.Serializable;

import lombok.Data;

/**
 * 添加分账接收方响应。
 */
@Data
public class AddReceiversResponse implements Serializable {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = -7791521504410381826L;

	/**
	 * 接收方类型。
	 */
	private String type;

	/**
	 * 接收方账号。
	 */
	private String account;
}
