package com.talromex.experiment.wechatpay.v3;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.github.binarywang.wxpay.exception.WxPayException;
import com.talromex.experiment.wechatpay.v3.matadata.ecommerce.ApplyEcommerceRequest;
import com.talromex.experiment.wechatpay.v3.matadata.ecommerce.QueryApplyEcommerceStatusResponse;
import com.talromex.experiment.wechatpay.v3.matadata.profitsharing.profitsharing.ApplyProfitsharingRequest;
import com.talromex.experiment.wechatpay.v3.matadata.profitsharing.profitsharing.FinishProfitsharingRequest;
import com.talromex.experiment.wechatpay.v3.matadata.profitsharing.receivers.AddReceiversRequest;
import com.talromex.experiment.wechatpay.v3.matadata.refund.apply.ApplyRefundRequest;
import com.talromex.experiment.wechatpay.v3.matadata.transactions.combine.ApplyCombineTransactionsForJsapiRequest;

import java.util.List;

import org.junit.jupiter.api.Test;

/** W5 onboarding, W6 combined payment, W7 refund, W8 profit sharing. */
class OnboardingPaymentTest extends StubTestBase {

	@Test
	void applymentIsFoundByBothIds() throws Exception {
		ApplyEcommerceRequest request = new ApplyEcommerceRequest();
		request.setOutRequestNo("APPLY-1");
		request.setOrganizationType("2401");
		request.setMerchantShortname("Corner shop");
		String id = pay.getEcommerceService().applyEcommerce(request).getApplymentId();
		QueryApplyEcommerceStatusResponse byId = pay.getEcommerceService().queryApplyStatusByApplymentId(id);
		assertThat(byId.getOutRequestNo()).isEqualTo("APPLY-1");
		assertThat(byId.getApplymentState()).isEqualTo("CHECKING");
		assertThat(pay.getEcommerceService().queryApplyStatusByOutRequestNo("APPLY-1")).isEqualTo(byId);
		assertThatThrownBy(() -> pay.getEcommerceService().queryApplyStatusByOutRequestNo("APPLY-2"))
				.isInstanceOf(WxPayException.class).hasMessage("no such applyment");
	}

	@Test
	void combinedPaymentGivesPrepayIdAndNeedsSubOrders() throws Exception {
		assertThat(pay(List.of("T-1", "T-2"), 1000)).startsWith("wx");
		assertThatThrownBy(() -> pay(List.of(), 1000)).isInstanceOf(WxPayException.class)
				.hasMessage("sub_orders is required");
	}

	@Test
	void refundsNeverExceedTheOrderTotal() throws Exception {
		pay(List.of("T-3"), 1000);
		assertThat(pay.getRefundService().apply(refund("R-1", 600)).getAmount().getRefund()).isEqualTo(600);
		assertThatThrownBy(() -> pay.getRefundService().apply(refund("R-2", 500))).isInstanceOf(WxPayException.class)
				.hasMessage("refund exceeds what remains of the order: 400");
		assertThat(pay.getRefundService().apply(refund("R-3", 400)).getRefundId()).isNotBlank();
	}

	@Test
	void profitSharingGoesToAddedReceiversUntilFinished() throws Exception {
		AddReceiversRequest receiver = new AddReceiversRequest();
		receiver.setAppid("wx0stubapp");
		receiver.setType("MERCHANT_ID");
		receiver.setAccount("1900000200");
		receiver.setRelationType("SUPPLIER");
		assertThat(pay.getProfitsharingService().addReceivers(receiver).getAccount()).isEqualTo("1900000200");
		assertThat(pay.getProfitsharingService().applyProfitsharing(share("S-1", "1900000200")).getOrderId()).isNotBlank();
		assertThatThrownBy(() -> pay.getProfitsharingService().applyProfitsharing(share("S-2", "1900000999")))
				.isInstanceOf(WxPayException.class).hasMessage("receiver MERCHANT_ID:1900000999 is not added");
		FinishProfitsharingRequest finish = new FinishProfitsharingRequest();
		finish.setSubMchid("1900000100");
		finish.setTransactionId("4200000001");
		finish.setOutOrderNo("S-END");
		finish.setDescription("done");
		assertThat(pay.getProfitsharingService().finishProfitsharing(finish).getOutOrderNo()).isEqualTo("S-END");
		assertThatThrownBy(() -> pay.getProfitsharingService().applyProfitsharing(share("S-3", "1900000200")))
				.isInstanceOf(WxPayException.class).hasMessage("profit sharing of this transaction is finished");
	}

	private static String pay(List<String> outTradeNos, int total) throws WxPayException {
		ApplyCombineTransactionsForJsapiRequest request = new ApplyCombineTransactionsForJsapiRequest();
		request.setCombineAppid("wx0stubapp");
		request.setCombineMchid(MCH_ID);
		request.setCombineOutTradeNo("C-" + outTradeNos);
		request.setSubOrders(outTradeNos.stream().map(no -> {
			ApplyCombineTransactionsForJsapiRequest.SubOrders sub = request.new SubOrders();
			sub.setMchid(MCH_ID);
			sub.setSubMchid("1900000100");
			sub.setOutTradeNo(no);
			sub.setDescription("goods");
			sub.setAmount(request.new Amount());
			sub.getAmount().setTotalAmount(total);
			return sub;
		}).toList());
		return pay.getTransactionsService().applyCombineTransactionsForJsapi(request).getPrepayId();
	}

	private static ApplyRefundRequest refund(String outRefundNo, int amount) {
		ApplyRefundRequest request = new ApplyRefundRequest();
		request.setSubMchid("1900000100");
		request.setSpAppid("wx0stubapp");
		request.setOutTradeNo("T-3");
		request.setOutRefundNo(outRefundNo);
		request.setAmount(new ApplyRefundRequest.Amount());
		request.getAmount().setRefund(amount);
		request.getAmount().setTotal(1000);
		request.getAmount().setCurrency("CNY");
		return request;
	}

	private static ApplyProfitsharingRequest share(String outOrderNo, String account) {
		ApplyProfitsharingRequest request = new ApplyProfitsharingRequest();
		request.setAppid("wx0stubapp");
		request.setSubMchid("1900000100");
		request.setTransactionId("4200000001");
		request.setOutOrderNo(outOrderNo);
		ApplyProfitsharingRequest.Receiver receiver = new ApplyProfitsharingRequest.Receiver();
		receiver.setType("MERCHANT_ID");
		receiver.setReceiverAccount(account);
		receiver.setAmount(100);
		receiver.setDescription("commission");
		request.setReceivers(List.of(receiver));
		return request;
	}
}
