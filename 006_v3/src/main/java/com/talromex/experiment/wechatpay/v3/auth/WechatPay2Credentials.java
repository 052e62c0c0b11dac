/*
 * Builds the Authorization token for each request: it draws a random nonce and the current time in
 * seconds, reads the method, raw path with query and body, joins them one per line with a trailing
 * newline, signs that text with the merchant key and packs mchid, nonce, signature, timestamp and
 * serial number into the token. getSign signs any other given string with the same key.
 */
package com.talromex.experiment.wechatpay.v3.auth;

import com.talromex.experiment.wechatpay.v3.Credentials;
import com.talromex.experiment.wechatpay.v3.config.WxPayConfigV3;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

/**
 * WECHATPAY2-SHA256-RSA2048 credentials: signs method, path with query, timestamp, nonce and body
 * with the config's merchant key.
 */
public class WechatPay2Credentials implements Credentials {

	private final String mchId;

	private final Signer signer;

	public WechatPay2Credentials(WxPayConfigV3 config) {
		this.mchId = config.getMchId();
		this.signer = new PrivateKeySigner(config.getMchCertificateSn(), config.getMchPrivateKeyAsObj());
	}

	@Override
	public String getSchema() {
		return "WECHATPAY2-SHA256-RSA2048";
	}

	@Override
	public String getToken(HttpUriRequest request) throws IOException {
		// 32 hex characters: a random UUID with its dashes removed.
		String nonceStr = UUID.randomUUID().toString().replace("-", "");
		// Seconds, cut down from milliseconds: 5999 ms gives "5".
		String timestamp = Long.toString(System.currentTimeMillis() / 1000);
		URI uri = request.getURI();
		// Raw, still percent-encoded path, plus "?" and query only when there is one, e.g.
		// "/v3/pay?x=1".
		String url = uri.getRawQuery() == null ? uri.getRawPath() : uri.getRawPath() + "?" + uri.getRawQuery();
		// Requests without a body sign an empty body line.
		String body = "";
		if (request instanceof HttpEntityEnclosingRequest) {
			HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
			if (entity != null) {
				// The body is read here for signing and again when sent, so a one-shot stream
				// would be used up; such a request is refused.
				if (!entity.isRepeatable()) {
					throw new IOException("a signed request needs a repeatable body");
				}
				body = EntityUtils.toString(entity, StandardCharsets.UTF_8);
			}
		}
		// A GET of /v3/x signs "GET\n/v3/x\n<timestamp>\n<nonce>\n\n".
		String message = request.getMethod() + "\n" + url + "\n" + timestamp + "\n" + nonceStr + "\n" + body + "\n";
		Signer.SignatureResult signature = signer.sign(message.getBytes(StandardCharsets.UTF_8));
		// The serial number comes from the signer's result, the one it was built with from the
		// config.
		return "mchid=\"" + mchId + "\",nonce_str=\"" + nonceStr + "\",signature=\"" + signature.sign
				+ "\",timestamp=\"" + timestamp + "\",serial_no=\"" + signature.certificateSerialNumber + "\"";
	}

	@Override
	public String getSign(String message) throws IOException {
		return signer.sign(message.getBytes(StandardCharsets.UTF_8)).sign;
	}
}
