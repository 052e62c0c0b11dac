/*
 * Handles e-commerce refunds in two ways. apply posts a refund request through the shared pay
 * service, while decryptRefundCallBack makes no HTTP call: it decrypts the encrypted resource of a
 * refund notification locally and maps the plain JSON onto a response object.
 */
package com.talromex.experiment.wechatpay.v3.service.impl;

import com.github.binarywang.wxpay.exception.WxPayException;
import com.talromex.experiment.wechatpay.v3.matadata.refund.apply.ApplyRefundRequest;
import com.talromex.experiment.wechatpay.v3.matadata.refund.apply.ApplyRefundResponse;
import com.talromex.experiment.wechatpay.v3.matadata.refund.callback.DecryptRefundCallBackRequest;
import com.talromex.experiment.wechatpay.v3.matadata.refund.callback.DecryptRefundCallBackResponse;
import com.talromex.experiment.wechatpay.v3.service.WxPayServiceV3;
import com.talromex.experiment.wechatpay.v3.service.WxRefundServiceV3;
import com.talromex.experiment.wechatpay.v3.util.AesUtil;
import com.talromex.experiment.wechatpay.v3.util.JsonUtilV3;

import java.security.GeneralSecurityException;

import lombok.NonNull;

public class WxRefundServiceV3Impl implements WxRefundServiceV3 {

    /**
     * Supplies the base URL and HTTP helpers for apply, and the config holding the key for
     * callback decryption.
     */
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
        // The resource is AEAD_AES_256_GCM with the config's API v3 key; its plain text is the
        // response's JSON.
        DecryptRefundCallBackRequest.Resource resource = request.getResource();
        // Checked first, so a notification without a resource fails with WxPayException instead of
        // a NullPointerException inside the decryption call.
        if (resource == null) {
            throw new WxPayException("回调报文缺少 resource");
        }
        try {
            // The key comes from the pay service's current config on each call, so setConfig must
            // have run first; the associated data, nonce and ciphertext are passed straight from
            // the notification in that order.
            String plain = AesUtil.decryptToString(payService.getConfig().getV3ApiKeyAsByte(),
                    resource.getAssociatedData(), resource.getNonce(), resource.getCiphertext());
            return JsonUtilV3.toObject(plain, DecryptRefundCallBackResponse.class);
        } catch (GeneralSecurityException e) {
            throw new WxPayException("回调解密失败: " + e.getMessage(), e);
        }
    }
}
