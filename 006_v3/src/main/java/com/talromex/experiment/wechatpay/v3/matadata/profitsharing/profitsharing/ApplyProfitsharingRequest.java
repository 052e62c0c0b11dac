/*
 * Carries one profit-sharing request as a Serializable Lombok bean that generates getters,
 * setters, equals, hashCode and toString. It names the sub-merchant and payment order, the
 * merchant's own sharing number and the finish flag. The money goes to a list of receivers, each
 * given as a nested bean.
 */
package com.talromex.experiment.wechatpay.v3.matadata.profitsharing.profitsharing;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 请求分账。
 */
@Data
public class ApplyProfitsharingRequest implements Serializable {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = -1042373542829137532L;

	/**
	 * 公众账号ID。
	 */
	private String appid;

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
	 * 分账接收方列表。
	 */
	private List<Receiver> receivers;

	/**
	 * 是否分账完成。
	 */
	private Boolean finish;

	/**
	 * 分账接收方。
	 */
	@Data
	public static class Receiver implements Serializable {

		/**
		 * Receiver has its own serialVersionUID because Java serialization checks each class's
		 * value when reading. Changing it makes receivers written earlier unreadable.
		 */
		private static final long serialVersionUID = 4171563025962371009L;

		/**
		 * 接收方类型。
		 */
		private String type;

		/**
		 * 接收方账号。
		 */
		private String receiverAccount;

		/**
		 * 分账金额，单位为分。
		 */
		private Integer amount;

		/**
		 * 分账描述。
		 */
		private String description;
	}
}
