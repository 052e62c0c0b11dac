/*
 * Central HTTP contract for the v3 payment API. It holds the WxPayConfigV3, supplies the base URL
 * that each sub-service prefixes to its path, and offers raw string, byte and typed POST and GET
 * helpers. The sub-service implementations shown build a URL from getPayBaseUrl and then delegate
 * to postForObject or getForObject. The media upload instead reads getConfig for the merchant id
 * and certificate serial and signs its own request, so a config must be set before uploading.
 */
package com.talromex.experiment.wechatpay.v3.service;

import com.github.binarywang.wxpay.exception.WxPayException;
import com.talromex.experiment.wechatpay.v3.config.WxPayConfigV3;

import java.util.List;
import java.util.Map;

import lombok.NonNull;

public interface WxPayServiceV3 {
    String getPayBaseUrl();

    WxPayConfigV3 getConfig();

    void setConfig(WxPayConfigV3 config);

    /**
     * The useKey flag is passed through unchanged by every caller. The sub-services in this module
     * always pass true.
     */
    byte[] postForBytes(String url, String requestStr, boolean useKey) throws WxPayException;
    String postMedia(@NonNull String url, String requestStr, boolean useKey) throws WxPayException;
    String post(String url, String requestStr, boolean useKey) throws WxPayException;

    <T> T postForObject(String url, Object request, boolean useKey, Class<T> responseType) throws WxPayException;

    <T> T postForMedia(String url, Object request, boolean useKey, Class<T> responseType) throws WxPayException;

    <T> List<T> postForList(String url, Object request, boolean useKey, Class<T> responseType) throws WxPayException;

    /**
     * The raw string and byte GET helpers take query data as a Map, while the typed GET forms
     * accept any Object.
     */
    String get(String url, Map<String, Object> request, boolean useKey) throws WxPayException;

    <T> T getForObject(String url, Object request, boolean useKey, Class<T> responseType) throws WxPayException;

    <T> List<T> getForList(String url, Object request, boolean useKey, Class<T> responseType) throws WxPayException;

    byte[] getForBytes(String url, Map<String, Object> request, boolean useKey) throws WxPayException;

    WxCertificateService getCertificateService();

    WxPayCoupnServiceV3 getCouponService();

    WxMediaServiceV3 getMediaService();

    WxEcommerceService getEcommerceService();

    WxTransactionsService getTransactionsService();

    WxRefundServiceV3 getRefundService();

    WxProfitsharingServiceV3 getProfitsharingService();

}
