/*
 * Declares two refund operations. apply submits a refund request, and decryptRefundCallBack turns
 * a refund notification request into a decrypted response. Both require non-null input and report
 * failures as WxPayException.
 */
package com.talromex.experiment.wechatpay.v3.service;

import com.github.binarywang.wxpay.exception.WxPayException;
import com.talromex.experiment.wechatpay.v3.matadata.refund.apply.ApplyRefundRequest;
import com.talromex.experiment.wechatpay.v3.matadata.refund.apply.ApplyRefundResponse;
import com.talromex.experiment.wechatpay.v3.matadata.refund.callback.DecryptRefundCallBackRequest;
import com.talromex.experiment.wechatpay.v3.matadata.refund.callback.DecryptRefundCallBackResponse;

import lombok.NonNull;

public interface WxRefundServiceV3 {
    ApplyRefundResponse apply(@NonNull ApplyRefundRequest request) throws WxPayException;

    DecryptRefundCallBackResponse decryptRefundCallBack(@NonNull DecryptRefundCallBackRequest request) throws WxPayException;
}
