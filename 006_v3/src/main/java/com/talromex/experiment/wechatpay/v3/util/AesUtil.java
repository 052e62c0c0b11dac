package com.talromex.experiment.wechatpay.v3.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the AEAD_AES_256_GCM resources of callbacks with the API v3 key.
 */
public class AesUtil {

	private AesUtil() {
	}

	/**
	 * Decrypts the Base64 ciphertext (with its 128-bit tag) to UTF-8 text.
	 * 
	 * @param apiV3Key
	 *            the 32-byte API v3 key
	 * @param associatedData
	 *            the associated data, may be null
	 * @param nonce
	 *            the nonce
	 * @param ciphertext
	 *            the Base64 ciphertext
	 * @return the plain text
	 * @throws GeneralSecurityException
	 *             when the key is not a key or the data does not authenticate
	 */
	public static String decryptToString(byte[] apiV3Key, String associatedData, String nonce, String ciphertext)
			throws GeneralSecurityException {
		if (nonce == null || ciphertext == null) {
			throw new GeneralSecurityException("nonce and ciphertext are required");
		}
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(apiV3Key, "AES"),
				new GCMParameterSpec(128, nonce.getBytes(StandardCharsets.UTF_8)));
		if (associatedData != null) {
			cipher.updateAAD(associatedData.getBytes(StandardCharsets.UTF_8));
		}
		try {
			return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext)), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			throw new GeneralSecurityException("ciphertext is not Base64", e);
		}
	}
}
