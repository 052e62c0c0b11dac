/*
 * Declares the one call that fetches the platform certificate list as a GetCetificateResponse,
 * failing with WxPayException.
 */
package com.talromex.experiment.wechatpay.v3.service;

import com.github.binarywang.wxpay.exception.WxPayException;
import com.talromex.experiment.wechatpay.v3.matadata.certificate.GetCetificateResponse;

public interface WxCertificateService {
    GetCetificateResponse getCertificates() throws WxPayException;
}
