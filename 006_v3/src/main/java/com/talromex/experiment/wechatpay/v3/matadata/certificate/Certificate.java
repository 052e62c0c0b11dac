/*
 * Holds one platform certificate record: its serial number, validity window and the encrypted
 * certificate content with the parameters used to decrypt it; Lombok generates accessors, equals,
 * hashCode and toString.
 */
package com.talromex.experiment.wechatpay.v3.matadata.certificate;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class Certificate implements Serializable {

	private static final long serialVersionUID = 439330229626178637L;

	private String serialNo;

	private Date effectiveTime;

	private Date expireTime;

	private EncryptCertificate encryptCertificate;

	@Data
	public static class EncryptCertificate {
		/**
		 * 对开启证书内容解密时，需要用到的加密算法信息
		 */
		private String algorithm;

		/**
		 * 对开启证书内容解密时，使用的随机串
		 */
		private String nonce;
		
		/**
		 * 对开启证书内容解密时，使用的附加数据
		 */
		private String associatedData;

		/**
		 * Base64编码后的开启证书内容
		 */
		private String ciphertext;
	}
}
