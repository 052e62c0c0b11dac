/*
 * Declares three e-commerce applyment calls. One submits an ApplyEcommerceRequest. The other two
 * look up the same status response type, keyed either by the service's applyment id or by the
 * caller's own out-request number.
 */
package com.talromex.experiment.wechatpay.v3.service;

import com.github.binarywang.wxpay.exception.WxPayException;
import com.talromex.experiment.wechatpay.v3.matadata.ecommerce.ApplyEcommerceRequest;
import com.talromex.experiment.wechatpay.v3.matadata.ecommerce.ApplyEcommerceResponse;
import com.talromex.experiment.wechatpay.v3.matadata.ecommerce.QueryApplyEcommerceStatusResponse;

import lombok.NonNull;

public interface WxEcommerceService {
    ApplyEcommerceResponse applyEcommerce(@NonNull ApplyEcommerceRequest request) throws WxPayException;

    QueryApplyEcommerceStatusResponse queryApplyStatusByApplymentId(@NonNull String applymentId) throws WxPayException;

    QueryApplyEcommerceStatusResponse queryApplyStatusByOutRequestNo(@NonNull String outRequestNo) throws WxPayException;
}
