package com.talromex.experiment.wechatpay.v3.auth;

/**
 * 认证接口
 */
public interface Verifier {

	/**
	 * 认证
	 * 
	 * @param certificateSerialNumber
	 *            商户平台上获取的证书序列号
	 * @param message
	 *            签名串
	 * @param signature
	 *            平台生成的签名
	 * @return
	 */
	public boolean verify(String certificateSerialNumber, byte[] message, String signature);
}
