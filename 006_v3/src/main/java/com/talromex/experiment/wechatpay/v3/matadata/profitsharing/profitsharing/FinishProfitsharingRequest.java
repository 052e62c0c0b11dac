package com.talromex.experiment.wechatpay.v3.matadata.profitsharing.profitsharing;

import java.io.Serializable;

import lombok.Data;

/**
 * 完结分账请求。
 */
@Data
public class FinishProfitsharingRequest implements Serializable {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 6890123582436618590L;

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
	 * 分账描述。
	 */
	private String description;
}
