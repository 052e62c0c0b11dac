package com.talromex.experiment.wechatpay.v3.matadata.transactions.callback;

import java.io.Serializable;

import lombok.Data;

/**
 * 支付结果通知（加密的回调报文）。
 */
@Data
public class DecryptTransactionsCallBackRequest implements Serializable {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 4468187416294732179L;

	/**
	 * 通知ID。
	 */
	private String id;

	/**
	 * 通知创建时间。
	 */
	private String createTime;

	/**
	 * 通知类型。
	 */
	private String eventType;

	/**
	 * 通知数据类型。
	 */
	private String resourceType;

	/**
	 * 回调摘要。
	 */
	private String summary;

	/**
	 * 通知数据。
	 */
	private Resource resource;

	/**
	 * 加密的通知数据：AEAD_AES_256_GCM，用 API v3 密钥解密。
	 */
	@Data
	public static class Resource implements Serializable {

		private static final long serialVersionUID = -3177480251368913846L;

		/**
		 * 加密算法类型。
		 */
		private String algorithm;

		/**
		 * Base64编码后的数据密文。
		 */
		private String ciphertext;

		/**
		 * 附加数据。
		 */
		private String associatedData;

		/**
		 * 原始回调类型。
		 */
		private String originalType;

		/**
		 * 加密使用的随机串。
		 */
		private String nonce;
	}
}
