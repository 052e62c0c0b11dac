package com.talromex.experiment.examples.v3;

import com.talromex.experiment.stubs.wxpay.WxPayStubServer;
import com.talromex.experiment.wechatpay.v3.config.WxPayConfigV3;
import com.talromex.experiment.wechatpay.v3.matadata.coupon.QueryUserCouponRequest;
import com.talromex.experiment.wechatpay.v3.matadata.coupon.SendCouponRequest;
import com.talromex.experiment.wechatpay.v3.service.WxPayServiceV3;
import com.talromex.experiment.wechatpay.v3.service.impl.WxPayServiceV3Impl;
import com.talromex.experiment.wechatpay.v3.util.JsonUtilV3;

import java.io.File;
import java.nio.file.Files;

/**
 * Runs the v3 client against the stand-in server (started apart, see the README): sends a coupon,
 * lists the user's coupons, uploads an image and fetches the platform certificates (W2 to W4).
 * The server's base URL is the system property wxpay.v3.base-url, http://127.0.0.1:8090/v3 when
 * unset.
 */
public class V3Example {

	public static void main(String[] args) throws Exception {
		if (System.getProperty(WxPayServiceV3Impl.BASE_URL_PROPERTY) == null) {
			System.setProperty(WxPayServiceV3Impl.BASE_URL_PROPERTY, "http://127.0.0.1:8090/v3");
		}
		String merchantKey = WxPayStubServer.resource(WxPayStubServer.MERCHANT_KEY);
		String platformCert = WxPayStubServer.resource(WxPayStubServer.PLATFORM_CERT);
		String apiV3Key = WxPayStubServer.resource(WxPayStubServer.API_V3_KEY).trim();
		WxPayServiceV3 pay = new WxPayServiceV3Impl();
		pay.setConfig(new WxPayConfigV3() {
			public String getAppId() { return "wx0stubapp"; }
			public String getMchId() { return "1230000109"; }
			public String getMchPrivateKey() { return merchantKey; }
			public String getMchCertificateSn() { return "3A5F0C1D2E4B6A7980"; }
			public String getWxPublicKey() { return platformCert; }
			public String getV3ApiKey() { return apiV3Key; }
		});
		System.out.println("server: " + pay.getPayBaseUrl());

		SendCouponRequest coupon = new SendCouponRequest().setOpenid("o-user-1").setStockId("9856000")
				.setOutRequestNo("req-" + System.currentTimeMillis()).setStockCreatorMchid("1230000109")
				.setAppid("wx0stubapp").setCouponValue(500).setCouponMinimum(2000);
		print("W3 send coupon", pay.getCouponService().send(coupon));
		QueryUserCouponRequest query = new QueryUserCouponRequest();
		query.setOpenid("o-user-1");
		query.setAppid("wx0stubapp");
		print("W3 user's coupons", pay.getCouponService().queryCoupons(query));

		File image = File.createTempFile("shop-front", ".jpg");
		image.deleteOnExit();
		Files.write(image.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16 });
		print("W4 upload image", pay.getMediaService().uploadImage(image));

		print("W2 platform certificates", pay.getCertificateService().getCertificates());
	}

	static void print(String what, Object answer) {
		System.out.println(what + ": " + JsonUtilV3.toJson(answer));
	}
}
