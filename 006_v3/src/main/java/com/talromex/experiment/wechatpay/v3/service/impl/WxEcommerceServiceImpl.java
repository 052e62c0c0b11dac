/*
 * Submits merchant applyments and looks up their status by building paths under
 * /ecommerce/applyments on the shared base URL and delegating to WxPayServiceV3. Submission posts
 * the request as the body. Both lookups issue a GET with no request object and map the reply to
 * the same status type. The pay service is fixed at construction, and every method checks its
 * argument for null before building a URL.
 */
package com.talromex.experiment.wechatpay.v3.service.impl;

import com.github.binarywang.wxpay.exception.WxPayException;
import com.talromex.experiment.wechatpay.v3.matadata.ecommerce.ApplyEcommerceRequest;
import com.talromex.experiment.wechatpay.v3.matadata.ecommerce.ApplyEcommerceResponse;
import com.talromex.experiment.wechatpay.v3.matadata.ecommerce.QueryApplyEcommerceStatusResponse;
import com.talromex.experiment.wechatpay.v3.service.WxEcommerceService;
import com.talromex.experiment.wechatpay.v3.service.WxPayServiceV3;

import lombok.NonNull;

public class WxEcommerceServiceImpl implements WxEcommerceService {
    private final WxPayServiceV3 payService;

    public WxEcommerceServiceImpl(@NonNull WxPayServiceV3 payService) {
        if (payService == null) {
            throw new NullPointerException("payService");
        }
        this.payService = payService;
    }

    @Override
    public ApplyEcommerceResponse applyEcommerce(@NonNull ApplyEcommerceRequest request) throws WxPayException {
        if (request == null) {
            throw new NullPointerException("request");
        }
        // The submission path ends in a trailing slash, and the lookup paths append an identifier
        // directly after that slash.
        String url = this.payService.getPayBaseUrl() + "/ecommerce/applyments/";
        return this.payService.postForObject(url, request, true, ApplyEcommerceResponse.class);
    }

    @Override
    public QueryApplyEcommerceStatusResponse queryApplyStatusByApplymentId(@NonNull String applymentId) throws WxPayException {
        if (applymentId == null) {
            throw new NullPointerException("applymentId");
        }
        // The id is appended as given, so id 2000 yields /ecommerce/applyments/2000. An empty id
        // yields the submission URL, but it is sent as a GET.
        String url = this.payService.getPayBaseUrl() + "/ecommerce/applyments/" + applymentId;
        return this.payService.getForObject(url, null, true, QueryApplyEcommerceStatusResponse.class);
    }

    @Override
    public QueryApplyEcommerceStatusResponse queryApplyStatusByOutRequestNo(@NonNull String outRequestNo) throws WxPayException {
        if (outRequestNo == null) {
            throw new NullPointerException("outRequestNo");
        }
        // The extra out-request-no segment selects lookup by the caller's own number, for example
        // .../out-request-no/APPLY001.
        String url = this.payService.getPayBaseUrl() + "/ecommerce/applyments/out-request-no/" + outRequestNo;
        return this.payService.getForObject(url, null, true, QueryApplyEcommerceStatusResponse.class);
    }
}
