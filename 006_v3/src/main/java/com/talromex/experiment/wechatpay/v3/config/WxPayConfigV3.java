/*
 * Supplies merchant payment settings as plain strings and uses default methods to turn the PEM
 * texts and the v3 key into key, certificate and byte forms, so implementers only provide the
 * string getters.
 */
package com.talromex.experiment.wechatpay.v3.config;

import com.talromex.experiment.wechatpay.v3.util.PemUtil;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * v3版本微信支付配置
 *
 */
public interface WxPayConfigV3 {

	/**
	 * 默认编码
	 */
	String DEFAULT_CHARSET = "utf-8";

	/**
	 * 获取appid
	 * 
	 * @return
	 */
	String getAppId();

	/**
	 * 获取商户号
	 * 
	 * @return
	 */
	String getMchId();

	/**
	 * 获取商户私钥
	 * 
	 * @return PEM格式商户私钥
	 */
	String getMchPrivateKey();

	/**
	 * 获取商户证书序列号
	 * 
	 * @return
	 */
	String getMchCertificateSn();

	/**
	 * 获取平台公钥
	 * 
	 * @return PEM格式公钥
	 */
	String getWxPublicKey();

	/**
	 * 获取v3秘钥
	 * 
	 * @return v3密钥
	 */
	String getV3ApiKey();

	/**
	 * 获取商户私钥KEY
	 * 
	 * @return 私钥KEY
	 */
	default PrivateKey getMchPrivateKeyAsObj() {
		// The PEM text is encoded with the UTF-8 constant before parsing; every Java runtime must
		// support UTF-8, so this catch is not expected to fire, and it rethrows unchecked so
		// callers need no throws clause.
		try {
			return PemUtil
					.loadPrivateKey(new ByteArrayInputStream(this.getMchPrivateKey().getBytes(DEFAULT_CHARSET)));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 获取平台证书列表
	 * 
	 * @return
	 */
	default List<X509Certificate> getCertificates() {
		try {
			X509Certificate wechatpayCertificate = PemUtil
					.loadCertificate(new ByteArrayInputStream(this.getWxPublicKey().getBytes(DEFAULT_CHARSET)));
			// Only the single configured certificate is wrapped, so the list always holds exactly
			// one entry, and a new list is built on every call.
			List<X509Certificate> listCertificates = new ArrayList<X509Certificate>();
			listCertificates.add(wechatpayCertificate);
			return listCertificates;
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 以字节数组获取v3秘钥
	 * 
	 * @return 帮助方法 以字节数组获取v3秘钥
	 */
	default byte[] getV3ApiKeyAsByte() {
		try {
			return this.getV3ApiKey().getBytes(DEFAULT_CHARSET);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

}
