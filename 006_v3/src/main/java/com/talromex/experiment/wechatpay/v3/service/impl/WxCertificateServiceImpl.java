/*
 * Fetches the platform certificate list with one GET to the base URL plus /certificates, sent
 * through the shared WxPayServiceV3, and maps the body to GetCetificateResponse.
 */
package com.talromex.experiment.wechatpay.v3.service.impl;

import com.github.binarywang.wxpay.exception.WxPayException;
import com.talromex.experiment.wechatpay.v3.matadata.certificate.GetCetificateResponse;
import com.talromex.experiment.wechatpay.v3.service.WxCertificateService;
import com.talromex.experiment.wechatpay.v3.service.WxPayServiceV3;

import lombok.NonNull;

public class WxCertificateServiceImpl implements WxCertificateService {

    private final WxPayServiceV3 payService;

    public WxCertificateServiceImpl(@NonNull WxPayServiceV3 payService) {
        // Rejecting null at construction makes the failure show up here rather than later inside
        // getCertificates.
        if (payService == null) {
            throw new NullPointerException("payService");
        }
        this.payService = payService;
    }

    @Override
    public GetCetificateResponse getCertificates() throws WxPayException {
        // A null request sends no query data. For example, a base URL ending in /v3 yields
        // .../v3/certificates.
        return this.payService.getForObject(this.payService.getPayBaseUrl() + "/certificates", null, true, GetCetificateResponse.class);
    }

}
