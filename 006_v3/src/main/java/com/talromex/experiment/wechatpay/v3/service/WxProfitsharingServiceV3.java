/*
 * Declares the three profit-sharing calls: adding receivers, applying a profit-sharing and
 * finishing one. Each takes a @NonNull request object, returns its own matching response type and
 * reports failure as WxPayException.
 */
package com.talromex.experiment.wechatpay.v3.service;

import com.github.binarywang.wxpay.exception.WxPayException;
import com.talromex.experiment.wechatpay.v3.matadata.profitsharing.profitsharing.ApplyProfitsharingRequest;
import com.talromex.experiment.wechatpay.v3.matadata.profitsharing.profitsharing.ApplyProfitsharingResponse;
import com.talromex.experiment.wechatpay.v3.matadata.profitsharing.profitsharing.FinishProfitsharingRequest;
import com.talromex.experiment.wechatpay.v3.matadata.profitsharing.profitsharing.FinishProfitsharingResponse;
import com.talromex.experiment.wechatpay.v3.matadata.profitsharing.receivers.AddReceiversRequest;
import com.talromex.experiment.wechatpay.v3.matadata.profitsharing.receivers.AddReceiversResponse;

import lombok.NonNull;

public interface WxProfitsharingServiceV3 {
    AddReceiversResponse addReceivers(@NonNull AddReceiversRequest request) throws WxPayException;

    ApplyProfitsharingResponse applyProfitsharing(@NonNull ApplyProfitsharingRequest request) throws WxPayException;

    FinishProfitsharingResponse finishProfitsharing(@NonNull FinishProfitsharingRequest request) throws WxPayException;
}
