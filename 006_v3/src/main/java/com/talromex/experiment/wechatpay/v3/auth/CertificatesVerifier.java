package com.talromex.experiment.wechatpay.v3.auth;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Verifies SHA256withRSA signatures against the platform certificate of the given serial number.
 */
public class CertificatesVerifier implements Verifier {

	private final Map<BigInteger, X509Certificate> certificates = new HashMap<>();

	public CertificatesVerifier(List<X509Certificate> list) {
		for (X509Certificate certificate : list) {
			certificates.put(certificate.getSerialNumber(), certificate);
		}
	}

	@Override
	public boolean verify(String certificateSerialNumber, byte[] message, String signature) {
		try {
			X509Certificate certificate = certificates.get(new BigInteger(certificateSerialNumber, 16));
			if (certificate == null) {
				return false;
			}
			Signature sign = Signature.getInstance("SHA256withRSA");
			sign.initVerify(certificate);
			sign.update(message);
			return sign.verify(Base64.getDecoder().decode(signature));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			// Not hex, not Base64 or not a signature: it does not verify.
			return false;
		}
	}
}
