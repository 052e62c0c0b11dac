/*
 * Holds the answer to a refund application: both refund numbers, the creation time kept as text
 * and not parsed, and the refunded sums in cents in a nested Amount bean.
 */
package com.talromex.experiment.wechatpay.v3.matadata.refund.apply;

import java.io.Serializable;

import lombok.Data;

/**
 * 退款申请响应。
 */
@Data
public class ApplyRefundResponse implements Serializable {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 8253637491085232561L;

	/**
	 * 微信退款单号。
	 */
	private String refundId;

	/**
	 * 商户退款单号。
	 */
	private String outRefundNo;

	/**
	 * 退款创建时间，RFC 3339 文本。
	 */
	private String createTime;

	/**
	 * 退款金额信息。
	 */
	private Amount amount;

	/**
	 * 退款金额信息，单位为分。
	 */
	@Data
	public static class Amount implements Serializable {

		/**
		 * A separate Amount class from the request's, so it carries its own serialization check
		 * value.
		 */
		private static final long serialVersionUID = -1968424716304914236L;

		/**
		 * 退款金额。
		 */
		private Integer refund;

		/**
		 * 用户退款金额。
		 */
		private Integer payerRefund;

		/**
		 * 退款币种。
		 */
		private String currency;
	}
}
