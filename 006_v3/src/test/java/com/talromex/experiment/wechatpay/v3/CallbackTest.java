package com.talromex.experiment.wechatpay.v3;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.github.binarywang.wxpay.exception.WxPayException;
import com.talromex.experiment.stubs.wxpay.WxPayStubServer;
import com.talromex.experiment.wechatpay.v3.matadata.refund.callback.DecryptRefundCallBackRequest;
import com.talromex.experiment.wechatpay.v3.matadata.transactions.callback.DecryptTransactionsCallBackRequest;
import com.talromex.experiment.wechatpay.v3.service.WxPayServiceV3;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

/** W9: payment and refund callbacks, encrypted here with a key made here. */
class CallbackTest {
	static final String KEY = UUID.randomUUID().toString().replace("-", "");

	@Test
	void callbacksDecryptWithTheApiV3KeyAndTamperingIsRefused() throws Exception {
		WxPayServiceV3 pay = StubTestBase.service(WxPayStubServer.MERCHANT_KEY, KEY);
		DecryptTransactionsCallBackRequest payment = new DecryptTransactionsCallBackRequest();
		payment.setResource(new DecryptTransactionsCallBackRequest.Resource());
		payment.getResource().setAssociatedData("transaction");
		payment.getResource().setNonce("nonce0000001");
		payment.getResource().setCiphertext(encrypt("{\"combine_out_trade_no\":\"C-9\",\"sub_orders\":"
				+ "[{\"trade_state\":\"SUCCESS\",\"amount\":{\"total_amount\":1000}}]}", "transaction", "nonce0000001"));
		assertThat(pay.getTransactionsService().decryptTransactionsCallBack(payment).getSubOrders().get(0)
				.getAmount().getTotalAmount()).isEqualTo(1000);

		DecryptRefundCallBackRequest refund = new DecryptRefundCallBackRequest();
		refund.setResource(new DecryptRefundCallBackRequest.Resource());
		refund.getResource().setAssociatedData("refund");
		refund.getResource().setNonce("nonce0000002");
		refund.getResource().setCiphertext(encrypt("{\"refund_id\":\"50-1\",\"refund_status\":\"SUCCESS\"}", "refund", "nonce0000002"));
		assertThat(pay.getRefundService().decryptRefundCallBack(refund).getRefundStatus()).isEqualTo("SUCCESS");

		refund.getResource().setAssociatedData("refunds");
		assertThatThrownBy(() -> pay.getRefundService().decryptRefundCallBack(refund)).isInstanceOf(WxPayException.class);
		payment.getResource().setCiphertext(encrypt("{}", "transaction", "nonce0000009"));
		assertThatThrownBy(() -> pay.getTransactionsService().decryptTransactionsCallBack(payment))
				.isInstanceOf(WxPayException.class);
	}

	private static String encrypt(String plain, String associatedData, String nonce) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
				new GCMParameterSpec(128, nonce.getBytes(StandardCharsets.UTF_8)));
		cipher.updateAAD(associatedData.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
	}
}
