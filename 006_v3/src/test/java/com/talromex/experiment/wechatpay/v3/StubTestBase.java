package com.talromex.experiment.wechatpay.v3;

import com.talromex.experiment.stubs.wxpay.WxPayStubServer;
import com.talromex.experiment.wechatpay.v3.config.WxPayConfigV3;
import com.talromex.experiment.wechatpay.v3.service.impl.WxPayServiceV3Impl;

import java.io.IOException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/** Starts the stand-in on a free loopback port and points the client at it. */
abstract class StubTestBase {
	static final String MCH_ID = "1230000109";
	static WxPayStubServer stub;
	static WxPayServiceV3Impl pay;

	@BeforeAll
	static void startStub() throws Exception {
		stub = new WxPayStubServer(0);
		stub.start();
		System.setProperty(WxPayServiceV3Impl.BASE_URL_PROPERTY, stub.getBaseUrl());
		pay = service(WxPayStubServer.MERCHANT_KEY, WxPayStubServer.resource(WxPayStubServer.API_V3_KEY).trim());
	}

	@AfterAll
	static void stopStub() {
		stub.stop();
	}

	static WxPayServiceV3Impl service(String merchantKey, String v3Key) throws IOException {
		String key = WxPayStubServer.resource(merchantKey);
		String platform = WxPayStubServer.resource(WxPayStubServer.PLATFORM_CERT);
		WxPayServiceV3Impl service = new WxPayServiceV3Impl();
		service.setConfig(new WxPayConfigV3() {
			public String getAppId() { return "wx0stubapp"; }
			public String getMchId() { return MCH_ID; }
			public String getMchPrivateKey() { return key; }
			public String getMchCertificateSn() { return "3A5F0C1D2E4B6A7980"; }
			public String getWxPublicKey() { return platform; }
			public String getV3ApiKey() { return v3Key; }
		});
		return service;
	}
}
