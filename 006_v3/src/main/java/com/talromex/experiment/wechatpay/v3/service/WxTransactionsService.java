/*
 * Declares a combined-transaction order call for JSAPI payers and the decryption of transaction
 * callback notifications. Each takes a @NonNull request and returns a typed response or throws
 * WxPayException. The callback method has the same request-to-decrypted-response shape as the
 * refund service's decryptRefundCallBack.
 */
package com.talromex.experiment.wechatpay.v3.service;

import com.github.binarywang.wxpay.exception.WxPayException;
import com.talromex.experiment.wechatpay.v3.matadata.transactions.callback.DecryptTransactionsCallBackRequest;
import com.talromex.experiment.wechatpay.v3.matadata.transactions.callback.DecryptTransactionsCallBackResponse;
import com.talromex.experiment.wechatpay.v3.matadata.transactions.combine.ApplyCombineTransactionsForJsapiRequest;
import com.talromex.experiment.wechatpay.v3.matadata.transactions.combine.ApplyCombineTransactionsForJsapiResponse;

import lombok.NonNull;

public interface WxTransactionsService {
    ApplyCombineTransactionsForJsapiResponse applyCombineTransactionsForJsapi(@NonNull ApplyCombineTransactionsForJsapiRequest request) throws WxPayException;

    DecryptTransactionsCallBackResponse decryptTransactionsCallBack(@NonNull DecryptTransactionsCallBackRequest request) throws WxPayException;
}
