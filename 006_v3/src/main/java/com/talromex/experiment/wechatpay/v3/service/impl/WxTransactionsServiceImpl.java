/*
 * Implements two WeChat Pay v3 transaction operations on top of one shared WxPayServiceV3: posting
 * a combined JSAPI payment order, and turning an encrypted payment callback into a typed response.
 * The shared service supplies the base URL, the HTTP posting and the merchant config that holds
 * the API v3 key.
 */
package com.talromex.experiment.wechatpay.v3.service.impl;

import com.github.binarywang.wxpay.exception.WxPayException;
import com.talromex.experiment.wechatpay.v3.matadata.transactions.callback.DecryptTransactionsCallBackRequest;
import com.talromex.experiment.wechatpay.v3.matadata.transactions.callback.DecryptTransactionsCallBackResponse;
import com.talromex.experiment.wechatpay.v3.matadata.transactions.combine.ApplyCombineTransactionsForJsapiRequest;
import com.talromex.experiment.wechatpay.v3.matadata.transactions.combine.ApplyCombineTransactionsForJsapiResponse;
import com.talromex.experiment.wechatpay.v3.service.WxPayServiceV3;
import com.talromex.experiment.wechatpay.v3.service.WxTransactionsService;
import com.talromex.experiment.wechatpay.v3.util.AesUtil;
import com.talromex.experiment.wechatpay.v3.util.JsonUtilV3;

import java.security.GeneralSecurityException;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

/**
 * 支付服务-微信V3版本 - 支付API-交易API具体实现.
 *
 */
@RequiredArgsConstructor
public class WxTransactionsServiceImpl implements WxTransactionsService {

	/**
	 * Lombok builds a constructor taking this final field and throws NullPointerException when it
	 * is given null.
	 */
	private @NonNull final WxPayServiceV3 payService;

	/**
	 * Sends the request through the shared service's postForObject and returns its reply mapped
	 * onto the response class; failures reach the caller as WxPayException.
	 */
	@Override
	public ApplyCombineTransactionsForJsapiResponse applyCombineTransactionsForJsapi(
			@NonNull ApplyCombineTransactionsForJsapiRequest request) throws WxPayException {
		final String url = payService.getPayBaseUrl() + "/combine-transactions/jsapi";
		return payService.postForObject(url, request, true, ApplyCombineTransactionsForJsapiResponse.class);
	}

	@Override
	public DecryptTransactionsCallBackResponse decryptTransactionsCallBack(
			@NonNull DecryptTransactionsCallBackRequest request) throws WxPayException {
		// The resource is AEAD_AES_256_GCM with the config's API v3 key; its plain text is the
		// response's JSON.
		DecryptTransactionsCallBackRequest.Resource resource = request.getResource();
		// Checked first so that a callback with no resource gives a WxPayException, not a
		// NullPointerException on its getters.
		if (resource == null) {
			throw new WxPayException("回调报文缺少 resource");
		}
		try {
			// The nonce and associated data must be exactly those sent in the callback, because
			// under GCM any change to them or to the key fails authentication.
			String plain = AesUtil.decryptToString(payService.getConfig().getV3ApiKeyAsByte(),
					resource.getAssociatedData(), resource.getNonce(), resource.getCiphertext());
			return JsonUtilV3.toObject(plain, DecryptTransactionsCallBackResponse.class);
		} catch (GeneralSecurityException e) {
			// Wraps crypto failures so that callers only handle WxPayException, and keeps the
			// cause; errors from JSON parsing are not caught here.
			throw new WxPayException("回调解密失败: " + e.getMessage(), e);
		}
	}

}
