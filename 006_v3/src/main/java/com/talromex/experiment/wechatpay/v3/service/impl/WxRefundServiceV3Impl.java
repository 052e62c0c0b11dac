package com.talromex.experiment.wechatpay.v3.service.impl;

import com.github.binarywang.wxpay.exception.WxPayException;
import com.talromex.experiment.wechatpay.v3.matadata.refund.apply.ApplyRefundRequest;
import com.talromex.experiment.wechatpay.v3.matadata.refund.apply.ApplyRefundResponse;
import com.talromex.experiment.wechatpay.v3.matadata.refund.callback.DecryptRefundCallBackRequest;
import com.talromex.experiment.wechatpay.v3.matadata.refund.callback.DecryptRefundCallBackResponse;
import com.talromex.experiment.wechatpay.v3.service.WxPayServiceV3;
import com.talromex.experiment.wechatpay.v3.service.WxRefundServiceV3;

import lombok.NonNull;

/**
 * Refund calls on the ecommerce API, sent through the shared WxPayServiceV3 client.
 */
public class WxRefundServiceV3Impl implements WxRefundServiceV3 {

    private final WxPayServiceV3 payService;

    public WxRefundServiceV3Impl(@NonNull WxPayServiceV3 payService) {
        this.payService = payService;
    }

    @Override
    public ApplyRefundResponse apply(@NonNull ApplyRefundRequest request) throws WxPayException {
        String url = this.payService.getPayBaseUrl() + "/ecommerce/refunds/apply";
        return this.payService.postForObject(url, request, true, ApplyRefundResponse.class);
    }

    @Override
    public DecryptRefundCallBackResponse decryptRefundCallBack(@NonNull DecryptRefundCallBackRequest request) throws WxPayException {
        // Decryption is not implemented; always returns null.
        return null;
    }
}
