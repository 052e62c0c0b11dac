/*
 * Extends Apache HttpClientBuilder so each built client signs outgoing requests and checks
 * incoming responses. withConfig must be called before build: it makes the credentials from the
 * merchant settings and a validator over the platform certificates, and build refuses to run
 * without them. HttpClientBuilder calls decorateProtocolExec while assembling its execution chain,
 * where SignatureExec is placed around the protocol step, so every request of the client passes
 * through it.
 */
package com.talromex.experiment.wechatpay.v3;

import com.talromex.experiment.wechatpay.v3.auth.CertificatesVerifier;
import com.talromex.experiment.wechatpay.v3.auth.WechatPay2Credentials;
import com.talromex.experiment.wechatpay.v3.auth.WechatPay2Validator;
import com.talromex.experiment.wechatpay.v3.config.WxPayConfigV3;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpExecutionAware;
import org.apache.http.client.methods.HttpRequestWrapper;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.execchain.ClientExecChain;

/**
 * Builds an HttpClient that signs every request through a {@link Credentials} and checks every
 * response through a {@link Validator}, both made from the config.
 */
public class WechatPayHttpClientBuilder extends HttpClientBuilder {

	private Credentials credentials;

	private Validator validator;

	/**
	 * Protected, so clients are made through create() or a subclass.
	 */
	protected WechatPayHttpClientBuilder() {
		super();
	}

	public static WechatPayHttpClientBuilder create() {
		return new WechatPayHttpClientBuilder();
	}

	/**
	 * Signs with the config's merchant key and certificate serial number; checks responses
	 * against the config's platform certificates.
	 */
	public WechatPayHttpClientBuilder withConfig(WxPayConfigV3 config) {
		this.credentials = new WechatPay2Credentials(config);
		this.validator = new WechatPay2Validator(new CertificatesVerifier(config.getCertificates()));
		return this;
	}

	@Override
	public CloseableHttpClient build() {
		// Checked here so a missing config fails at build time instead of leaving null members in
		// the chain.
		if (credentials == null || validator == null) {
			throw new IllegalArgumentException("no config: call withConfig first");
		}
		return super.build();
	}

	@Override
	protected ClientExecChain decorateProtocolExec(final ClientExecChain requestExecutor) {
		// Wraps the protocol step: signing happens before the request enters it, validation after
		// the response returns.
		return new SignatureExec(credentials, validator, requestExecutor);
	}

	/**
	 * Adds the Authorization to the request and refuses a response that does not validate.
	 */
	static class SignatureExec implements ClientExecChain {

		private final Credentials credentials;

		private final Validator validator;

		private final ClientExecChain mainExec;

		SignatureExec(Credentials credentials, Validator validator, ClientExecChain mainExec) {
			this.credentials = credentials;
			this.validator = validator;
			this.mainExec = mainExec;
		}

		@Override
		public CloseableHttpResponse execute(HttpRoute route, HttpRequestWrapper request, HttpClientContext context,
				HttpExecutionAware execAware) throws IOException, HttpException {
			// The token is built from this wrapped request's method, URI and body, and setHeader
			// replaces any Authorization already present.
			request.setHeader("Authorization", credentials.getSchema() + " " + credentials.getToken(request));
			CloseableHttpResponse response = mainExec.execute(route, request, context, execAware);
			if (!validator.validate(response)) {
				// Closed before throwing so its connection is released; the caller never gets this
				// response.
				response.close();
				// HttpClient's execute reports this HttpException to its caller as a
				// ClientProtocolException.
				throw new HttpException("response signature does not verify against the platform certificate");
			}
			return response;
		}
	}
}
