/*
 * Signs a message with SHA256withRSA under the merchant private key and returns the Base64
 * signature together with the certificate serial number paired with that key, so the caller can
 * name the certificate that will verify it.
 */
package com.talromex.experiment.wechatpay.v3.auth;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;

/**
 * Signs with the merchant private key: SHA256withRSA, Base64-encoded.
 */
public class PrivateKeySigner implements Signer {

	private final String certificateSerialNumber;

	private final PrivateKey privateKey;

	public PrivateKeySigner(String serialNumber, PrivateKey privateKey) {
		this.certificateSerialNumber = serialNumber;
		this.privateKey = privateKey;
	}

	@Override
	public SignatureResult sign(byte[] message) {
		try {
			// A fresh Signature per call, since the object keeps state between update and sign.
			Signature sign = Signature.getInstance("SHA256withRSA");
			sign.initSign(privateKey);
			sign.update(message);
			return new SignatureResult(Base64.getEncoder().encodeToString(sign.sign()), certificateSerialNumber);
		} catch (GeneralSecurityException e) {
			// A bad key or missing algorithm surfaces as an unchecked exception, keeping sign free
			// of checked exceptions.
			throw new RuntimeException("signing failed: " + e.getMessage(), e);
		}
	}
}
