/*
 * Carries one refund application as a Serializable Lombok bean that generates getters, setters,
 * equals, hashCode and toString. It names the sub-merchant, both app ids and the order, found by
 * either of two numbers. It also holds the refund number, reason and callback, with the sums in a
 * nested Amount bean.
 */
package com.talromex.experiment.wechatpay.v3.matadata.refund.apply;

import java.io.Serializable;

import lombok.Data;

/**
 * 退款申请请求。
 */
@Data
public class ApplyRefundRequest implements Serializable {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = -3542129741350722961L;

	/**
	 * 二级商户号。
	 */
	private String subMchid;

	/**
	 * 电商平台APPID。
	 */
	private String spAppid;

	/**
	 * 二级商户APPID。
	 */
	private String subAppid;

	/**
	 * 微信订单号，与商户订单号二选一。
	 */
	private String transactionId;

	/**
	 * 商户订单号，与微信订单号二选一。
	 */
	private String outTradeNo;

	/**
	 * 商户退款单号。
	 */
	private String outRefundNo;

	/**
	 * 退款原因。
	 */
	private String reason;

	/**
	 * 订单金额。
	 */
	private Amount amount;

	/**
	 * 退款结果回调地址。
	 */
	private String notifyUrl;

	/**
	 * 退款金额信息，单位为分。
	 */
	@Data
	public static class Amount implements Serializable {

		/**
		 * Amount keeps its own serialVersionUID because Java checks it when reading a serialized
		 * Amount. Changing it makes Amounts written earlier unreadable.
		 */
		private static final long serialVersionUID = 5119574373962585216L;

		/**
		 * 退款金额。
		 */
		private Integer refund;

		/**
		 * 原订单金额。
		 */
		private Integer total;

		/**
		 * 退款币种。
		 */
		private String currency;
	}
}
