/*
 * Declares signing of a request byte string, returning the signature together with the serial
 * number of the merchant certificate that produced it.
 */
package com.talromex.experiment.wechatpay.v3.auth;

/**
 * 签名计算服务
 */
public interface Signer {

	/**
	 * @param message 请求串
	 * @return
	 */
	SignatureResult sign(byte[] message);

	public class SignatureResult {

		/**
		 * 请求签名串
		 */
		String sign;

		/**
		 * 签名商户证书序列号
		 */
		String certificateSerialNumber;

		public SignatureResult(String sign, String serialNumber) {
			this.sign = sign;
			this.certificateSerialNumber = serialNumber;
		}
	}
}
