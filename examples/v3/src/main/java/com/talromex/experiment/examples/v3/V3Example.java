/*
 * Drives WxPayServiceV3Impl through one call of each service against a local server that imitates
 * WeChat Pay v3, printing each answer as JSON. The merchant private key, platform certificate and
 * API v3 key are read from WxPayStubServer's bundled resources and handed over through an
 * anonymous WxPayConfigV3, so the client works with the keys the server was given. The last two
 * steps build callback bodies here by AES-GCM encrypting JSON with the API v3 key, then let the
 * client decrypt them.
 */
package com.talromex.experiment.examples.v3;

import com.talromex.experiment.stubs.wxpay.WxPayStubServer;
import com.talromex.experiment.wechatpay.v3.config.WxPayConfigV3;
import com.talromex.experiment.wechatpay.v3.matadata.coupon.QueryUserCouponRequest;
import com.talromex.experiment.wechatpay.v3.matadata.ecommerce.ApplyEcommerceRequest;
import com.talromex.experiment.wechatpay.v3.matadata.ecommerce.ApplyEcommerceResponse;
import com.talromex.experiment.wechatpay.v3.matadata.profitsharing.profitsharing.ApplyProfitsharingRequest;
import com.talromex.experiment.wechatpay.v3.matadata.profitsharing.profitsharing.FinishProfitsharingRequest;
import com.talromex.experiment.wechatpay.v3.matadata.profitsharing.receivers.AddReceiversRequest;
import com.talromex.experiment.wechatpay.v3.matadata.refund.apply.ApplyRefundRequest;
import com.talromex.experiment.wechatpay.v3.matadata.refund.callback.DecryptRefundCallBackRequest;
import com.talromex.experiment.wechatpay.v3.matadata.transactions.callback.DecryptTransactionsCallBackRequest;
import com.talromex.experiment.wechatpay.v3.matadata.transactions.combine.ApplyCombineTransactionsForJsapiRequest;
import com.talromex.experiment.wechatpay.v3.matadata.coupon.SendCouponRequest;
import com.talromex.experiment.wechatpay.v3.service.WxPayServiceV3;
import com.talromex.experiment.wechatpay.v3.service.impl.WxPayServiceV3Impl;
import com.talromex.experiment.wechatpay.v3.util.JsonUtilV3;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Runs the v3 client against the stand-in server (started apart, see the README): sends a coupon,
 * lists the user's coupons, uploads an image and fetches the platform certificates (W2 to W4);
 * submits an applyment and looks it up both ways, pays a combined order, refunds part of it, shares
 * a profit (W5 to W8) and decrypts a payment and a refund callback (W9).
 * The server's base URL is the system property wxpay.v3.base-url, http://127.0.0.1:8090/v3 when
 * unset.
 */
public class V3Example {

	public static void main(String[] args) throws Exception {
		// The property is set only when absent, so a value given with -D on the command line is
		// kept.
		if (System.getProperty(WxPayServiceV3Impl.BASE_URL_PROPERTY) == null) {
			System.setProperty(WxPayServiceV3Impl.BASE_URL_PROPERTY, "http://127.0.0.1:8090/v3");
		}
		String merchantKey = WxPayStubServer.resource(WxPayStubServer.MERCHANT_KEY);
		String platformCert = WxPayStubServer.resource(WxPayStubServer.PLATFORM_CERT);
		// encrypt uses this string's UTF-8 bytes directly as the AES key, which must be 16, 24 or
		// 32 bytes long. Without the trim, a trailing newline from the file would change the
		// length and the key.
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
		// Printing the base URL the client will call shows whether the property above or a
		// command-line value is in effect.
		System.out.println("server: " + pay.getPayBaseUrl());

		// The out-request number carries the current millisecond, so each run sends a new one.
		// Amounts are in fen, as in WeChat Pay v3: 500 off an order of at least 2000.
		SendCouponRequest coupon = new SendCouponRequest().setOpenid("o-user-1").setStockId("9856000")
				.setOutRequestNo("req-" + System.currentTimeMillis()).setStockCreatorMchid("1230000109")
				.setAppid("wx0stubapp").setCouponValue(500).setCouponMinimum(2000);
		print("W3 send coupon", pay.getCouponService().send(coupon));
		QueryUserCouponRequest query = new QueryUserCouponRequest();
		query.setOpenid("o-user-1");
		query.setAppid("wx0stubapp");
		print("W3 user's coupons", pay.getCouponService().queryCoupons(query));

		// The upload needs a real file. A few bytes are written so it has content, and the file is
		// removed when the JVM exits.
		File image = File.createTempFile("shop-front", ".jpg");
		image.deleteOnExit();
		Files.write(image.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16 });
		print("W4 upload image", pay.getMediaService().uploadImage(image));

		print("W2 platform certificates", pay.getCertificateService().getCertificates());

		// One timestamp string ties the ids below together. The refund names the sub-order T-run
		// paid in W6, the share and the finish use the same transaction id 42 plus run, and the
		// callbacks report C-run, T-run and R-run.
		String run = Long.toString(System.currentTimeMillis());
		ApplyEcommerceRequest applyment = new ApplyEcommerceRequest();
		applyment.setOutRequestNo("APPLY-" + run);
		applyment.setOrganizationType("2401");
		applyment.setMerchantShortname("Corner shop");
		ApplyEcommerceResponse applied = pay.getEcommerceService().applyEcommerce(applyment);
		print("W5 submit applyment", applied);
		// Both lookups take their key from the server's answer rather than from the request, so
		// they look up what the server stored.
		print("W5 by applyment id", pay.getEcommerceService().queryApplyStatusByApplymentId(applied.getApplymentId()));
		print("W5 by out-request-no", pay.getEcommerceService().queryApplyStatusByOutRequestNo(applied.getOutRequestNo()));

		ApplyCombineTransactionsForJsapiRequest order = new ApplyCombineTransactionsForJsapiRequest();
		order.setCombineAppid("wx0stubapp");
		order.setCombineMchid("1230000109");
		order.setCombineOutTradeNo("C-" + run);
		// SubOrders and Amount are inner classes of the request, so they are created through the
		// order instance with order.new. The refund's Amount below is a static nested class and
		// needs no instance.
		ApplyCombineTransactionsForJsapiRequest.SubOrders sub = order.new SubOrders();
		sub.setMchid("1230000109");
		sub.setSubMchid("1900000100");
		sub.setOutTradeNo("T-" + run);
		sub.setDescription("groceries");
		sub.setAmount(order.new Amount());
		// 1000 fen is 10.00 CNY, the amount the refund and the payment callback below refer to.
		sub.getAmount().setTotalAmount(1000);
		sub.getAmount().setCurrency("CNY");
		order.setSubOrders(List.of(sub));
		print("W6 combined JSAPI payment", pay.getTransactionsService().applyCombineTransactionsForJsapi(order));

		ApplyRefundRequest refund = new ApplyRefundRequest();
		refund.setSubMchid("1900000100");
		refund.setSpAppid("wx0stubapp");
		refund.setOutTradeNo("T-" + run);
		refund.setOutRefundNo("R-" + run);
		refund.setAmount(new ApplyRefundRequest.Amount());
		// Refunds 300 of the 1000 paid for T-run, leaving 700.
		refund.getAmount().setRefund(300);
		refund.getAmount().setTotal(1000);
		refund.getAmount().setCurrency("CNY");
		print("W7 refund 300 of 1000", pay.getRefundService().apply(refund));

		AddReceiversRequest receiver = new AddReceiversRequest();
		receiver.setAppid("wx0stubapp");
		receiver.setType("MERCHANT_ID");
		receiver.setAccount("1900000200");
		receiver.setRelationType("SUPPLIER");
		// Receiver 1900000200 is added first, then named in the share below as receiving 100.
		print("W8 add receiver", pay.getProfitsharingService().addReceivers(receiver));
		ApplyProfitsharingRequest share = new ApplyProfitsharingRequest();
		share.setAppid("wx0stubapp");
		share.setSubMchid("1900000100");
		share.setTransactionId("42" + run);
		share.setOutOrderNo("S-" + run);
		ApplyProfitsharingRequest.Receiver to = new ApplyProfitsharingRequest.Receiver();
		to.setType("MERCHANT_ID");
		to.setReceiverAccount("1900000200");
		to.setAmount(100);
		to.setDescription("supplier commission");
		share.setReceivers(List.of(to));
		print("W8 apply profit share", pay.getProfitsharingService().applyProfitsharing(share));
		FinishProfitsharingRequest finish = new FinishProfitsharingRequest();
		finish.setSubMchid("1900000100");
		finish.setTransactionId("42" + run);
		finish.setOutOrderNo("F-" + run);
		finish.setDescription("sharing done");
		print("W8 finish profit sharing", pay.getProfitsharingService().finishProfitsharing(finish));

		// Callbacks as the platform sends them: the resource encrypted with the API v3 key.
		DecryptTransactionsCallBackRequest paid = new DecryptTransactionsCallBackRequest();
		paid.setEventType("TRANSACTION.SUCCESS");
		paid.setResource(new DecryptTransactionsCallBackRequest.Resource());
		paid.getResource().setAlgorithm("AEAD_AES_256_GCM");
		paid.getResource().setAssociatedData("transaction");
		paid.getResource().setNonce("a1b2c3d4e5f6");
		// The associated data and nonce given to encrypt are the same strings set on the resource,
		// so the client can decrypt with its API v3 key. A mismatch in either, or in the key,
		// fails GCM's tag check.
		paid.getResource().setCiphertext(encrypt(apiV3Key, "transaction", "a1b2c3d4e5f6", "{\"combine_out_trade_no\":\"C-" + run
				+ "\",\"sub_orders\":[{\"out_trade_no\":\"T-" + run + "\",\"trade_state\":\"SUCCESS\",\"amount\":{\"total_amount\":1000}}]}"));
		print("W9 payment callback", pay.getTransactionsService().decryptTransactionsCallBack(paid));
		DecryptRefundCallBackRequest refunded = new DecryptRefundCallBackRequest();
		refunded.setEventType("REFUND.SUCCESS");
		refunded.setResource(new DecryptRefundCallBackRequest.Resource());
		refunded.getResource().setAlgorithm("AEAD_AES_256_GCM");
		refunded.getResource().setAssociatedData("refund");
		refunded.getResource().setNonce("f6e5d4c3b2a1");
		refunded.getResource().setCiphertext(encrypt(apiV3Key, "refund", "f6e5d4c3b2a1", "{\"out_refund_no\":\"R-" + run
				+ "\",\"refund_status\":\"SUCCESS\",\"amount\":{\"total\":1000,\"refund\":300}}"));
		print("W9 refund callback", pay.getRefundService().decryptRefundCallBack(refunded));
	}

	/**
	 * AES-GCM with a 128-bit tag, using the nonce's UTF-8 bytes as the IV and the key's UTF-8
	 * bytes as the AES key. The 12-character nonces used above give 12-byte IVs. doFinal appends
	 * the tag to the ciphertext, and the two together are Base64 encoded as the callback's
	 * ciphertext.
	 */
	static String encrypt(String apiV3Key, String associatedData, String nonce, String plain) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(apiV3Key.getBytes(StandardCharsets.UTF_8), "AES"),
				new GCMParameterSpec(128, nonce.getBytes(StandardCharsets.UTF_8)));
		// Associated data has to be supplied before the plaintext; it is authenticated but not
		// encrypted.
		cipher.updateAAD(associatedData.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
	}

	static void print(String what, Object answer) {
		// Goes through the client's own JsonUtilV3, so the answers print the way that utility
		// serialises them.
		System.out.println(what + ": " + JsonUtilV3.toJson(answer));
	}
}
