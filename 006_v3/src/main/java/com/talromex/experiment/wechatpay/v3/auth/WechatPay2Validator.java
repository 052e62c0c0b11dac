/*
 * Checks a response signature: reads the serial, signature, timestamp and nonce headers, refuses
 * when any is missing, then rebuilds the signed text from timestamp, nonce and body and hands it
 * with the serial to the verifier, which picks the certificate. Returning false rather than
 * throwing leaves the close and the error to the caller.
 */
package com.talromex.experiment.wechatpay.v3.auth;

import com.talromex.experiment.wechatpay.v3.Validator;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * Checks a response's Wechatpay-Signature over timestamp, nonce and body against the platform
 * certificate named by Wechatpay-Serial. The body is buffered so the caller can still read it.
 */
public class WechatPay2Validator implements Validator {

	private final Verifier verifier;

	public WechatPay2Validator(Verifier verifier) {
		this.verifier = verifier;
	}

	@Override
	public boolean validate(CloseableHttpResponse response) throws IOException {
		String serial = header(response, "Wechatpay-Serial");
		String signature = header(response, "Wechatpay-Signature");
		String timestamp = header(response, "Wechatpay-Timestamp");
		String nonce = header(response, "Wechatpay-Nonce");
		// A missing header counts as a failed check, not an error.
		if (serial == null || signature == null || timestamp == null || nonce == null) {
			return false;
		}
		String body = "";
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			if (!entity.isRepeatable()) {
				// A streamed body can be read once; buffering it in memory and setting it back
				// lets both this check and the caller read it.
				entity = new BufferedHttpEntity(entity);
				response.setEntity(entity);
			}
			body = EntityUtils.toString(entity, StandardCharsets.UTF_8);
		}
		// The response text has no method or URL lines, e.g. "<timestamp>\n<nonce>\n{...}\n".
		String message = timestamp + "\n" + nonce + "\n" + body + "\n";
		return verifier.verify(serial, message.getBytes(StandardCharsets.UTF_8), signature);
	}

	private static String header(CloseableHttpResponse response, String name) {
		Header header = response.getFirstHeader(name);
		// Only the first header of each name is used.
		return header == null ? null : header.getValue();
	}
}
