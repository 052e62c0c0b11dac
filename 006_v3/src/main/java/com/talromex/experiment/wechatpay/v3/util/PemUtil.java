package com.talromex.experiment.wechatpay.v3.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

/**
 * Loads PEM keys and certificates. Failures are thrown unchecked, as the config's callers expect.
 */
public class PemUtil {

	private PemUtil() {
	}

	/**
	 * Loads an RSA private key from PKCS#8 PEM text ("-----BEGIN PRIVATE KEY-----").
	 * 
	 * @param inputStream
	 *            the PEM text
	 * @return the private key
	 */
	public static PrivateKey loadPrivateKey(InputStream inputStream) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			inputStream.transferTo(out);
			String base64 = new String(out.toByteArray(), StandardCharsets.UTF_8)
					.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
			return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(base64)));
		} catch (IOException | GeneralSecurityException | IllegalArgumentException e) {
			throw new RuntimeException("invalid private key", e);
		}
	}

	/**
	 * Loads an X.509 certificate from PEM text.
	 * 
	 * @param inputStream
	 *            the PEM text
	 * @return the certificate
	 */
	public static X509Certificate loadCertificate(InputStream inputStream) {
		try {
			return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(inputStream);
		} catch (GeneralSecurityException e) {
			throw new RuntimeException("invalid certificate", e);
		}
	}
}
