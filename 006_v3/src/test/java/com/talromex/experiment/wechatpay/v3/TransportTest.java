package com.talromex.experiment.wechatpay.v3;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.github.binarywang.wxpay.exception.WxPayException;
import com.sun.net.httpserver.HttpServer;
import com.talromex.experiment.stubs.wxpay.WxPayStubServer;
import com.talromex.experiment.wechatpay.v3.service.impl.WxPayServiceV3Impl;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** W1: signed requests, verified replies, error replies. */
class TransportTest extends StubTestBase {

	@Test
	void signedRequestIsAcceptedAndBadSignatureRefusedWithServerMessage() throws Exception {
		assertThat(pay.get(pay.getPayBaseUrl() + "/certificates", null, true)).contains("\"data\"");
		// Signed with another key than the merchant certificate's: the stand-in refuses it.
		WxPayServiceV3Impl forged = service(WxPayStubServer.PLATFORM_KEY, "");
		assertThatThrownBy(() -> forged.getCertificateService().getCertificates())
				.isInstanceOf(WxPayException.class).hasMessage("signature does not verify");
	}

	@Test
	void tamperedReplyIsRefusedAndEmptyReplyAccepted() throws Exception {
		HttpServer tamper = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		tamper.createContext("/", ex -> {
			byte[] body = "{\"data\":[]}".getBytes(StandardCharsets.UTF_8);
			try {
				stub.replyHeaders("{\"data\":[{}]}").forEach(ex.getResponseHeaders()::set);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		// A signed 204 No Content: a success without a body.
		tamper.createContext("/v3/close", ex -> {
			try {
				stub.replyHeaders("").forEach(ex.getResponseHeaders()::set);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			ex.sendResponseHeaders(204, -1);
			ex.close();
		});
		tamper.start();
		System.setProperty(WxPayServiceV3Impl.BASE_URL_PROPERTY, "http://127.0.0.1:" + tamper.getAddress().getPort() + "/v3");
		try {
			assertThatThrownBy(() -> pay.getCertificateService().getCertificates())
					.isInstanceOf(WxPayException.class)
					.hasRootCauseMessage("response signature does not verify against the platform certificate");
			assertThat(pay.post(pay.getPayBaseUrl() + "/close", "{}", true)).isEmpty();
		} finally {
			System.setProperty(WxPayServiceV3Impl.BASE_URL_PROPERTY, stub.getBaseUrl());
			tamper.stop(0);
		}
	}
}
