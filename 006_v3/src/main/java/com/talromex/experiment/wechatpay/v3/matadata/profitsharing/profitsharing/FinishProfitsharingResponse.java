package com.talromex.experiment.wechatpay.v3.matadata.profitsharing.profitsharing;

import java.io.Serializable;

import lombok.Data;

/**
 * 完结分账响应。
 */
@Data
public class FinishProfitsharingResponse implements Serializable {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 3786290151741022716L;

	/**
	 * 二级商户号。
	 */
	private String subMchid;

	/**
	 * 微信订单号。
	 */
	private String transactionId;

	/**
	 * 商户分账单号。
	 */
	private String outOrderNo;

	/**
	 * 微信分账单号。
	 */
	private String orderId;
}
