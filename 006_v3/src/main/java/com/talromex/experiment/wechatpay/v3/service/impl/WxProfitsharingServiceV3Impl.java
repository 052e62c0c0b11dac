/*
 * Exposes three e-commerce profit-sharing operations (adding receivers, applying a split and
 * finishing an order), each as one JSON POST through the shared pay service. That service supplies
 * the base URL, transport, error mapping and deserialisation into the matching response class.
 */
package com.talromex.experiment.wechatpay.v3.service.impl;

import com.github.binarywang.wxpay.exception.WxPayException;
import com.talromex.experiment.wechatpay.v3.matadata.profitsharing.profitsharing.ApplyProfitsharingRequest;
import com.talromex.experiment.wechatpay.v3.matadata.profitsharing.profitsharing.ApplyProfitsharingResponse;
import com.talromex.experiment.wechatpay.v3.matadata.profitsharing.profitsharing.FinishProfitsharingRequest;
import com.talromex.experiment.wechatpay.v3.matadata.profitsharing.profitsharing.FinishProfitsharingResponse;
import com.talromex.experiment.wechatpay.v3.matadata.profitsharing.receivers.AddReceiversRequest;
import com.talromex.experiment.wechatpay.v3.matadata.profitsharing.receivers.AddReceiversResponse;
import com.talromex.experiment.wechatpay.v3.service.WxPayServiceV3;
import com.talromex.experiment.wechatpay.v3.service.WxProfitsharingServiceV3;

import lombok.NonNull;

public class WxProfitsharingServiceV3Impl implements WxProfitsharingServiceV3 {

    /**
     * Also the source of the base URL, read on each call, so a changed system property applies to
     * the next request.
     */
    private final WxPayServiceV3 payService;

    public WxProfitsharingServiceV3Impl(@NonNull WxPayServiceV3 payService) {
        this.payService = payService;
    }

    @Override
    public AddReceiversResponse addReceivers(@NonNull AddReceiversRequest request) throws WxPayException {
        String url = this.payService.getPayBaseUrl() + "/ecommerce/profitsharing/receivers/add";
        return this.payService.postForObject(url, request, true, AddReceiversResponse.class);
    }

    @Override
    public ApplyProfitsharingResponse applyProfitsharing(@NonNull ApplyProfitsharingRequest request) throws WxPayException {
        String url = this.payService.getPayBaseUrl() + "/ecommerce/profitsharing/orders";
        return this.payService.postForObject(url, request, true, ApplyProfitsharingResponse.class);
    }

    @Override
    public FinishProfitsharingResponse finishProfitsharing(@NonNull FinishProfitsharingRequest request) throws WxPayException {
        String url = this.payService.getPayBaseUrl() + "/ecommerce/profitsharing/finish-order";
        return this.payService.postForObject(url, request, true, FinishProfitsharingResponse.class);
    }
}
