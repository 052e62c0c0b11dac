/*
 * Sends coupons and lists a user's coupons on the same /marketing/favor/users/{openid}/coupons
 * path under the shared base URL. send posts the request as the body, and queryCoupons passes the
 * request to a GET. Each reply is mapped to its response type through WxPayServiceV3.
 */
package com.talromex.experiment.wechatpay.v3.service.impl;

import com.github.binarywang.wxpay.exception.WxPayException;
import com.talromex.experiment.wechatpay.v3.matadata.coupon.QueryByUseMchResponse;
import com.talromex.experiment.wechatpay.v3.matadata.coupon.QueryUserCouponRequest;
import com.talromex.experiment.wechatpay.v3.matadata.coupon.SendCouponRequest;
import com.talromex.experiment.wechatpay.v3.matadata.coupon.SendCouponResponse;
import com.talromex.experiment.wechatpay.v3.service.WxPayCoupnServiceV3;
import com.talromex.experiment.wechatpay.v3.service.WxPayServiceV3;

import lombok.NonNull;

public class WxPayCoupnServiceV3Impl implements WxPayCoupnServiceV3 {
    private final WxPayServiceV3 payService;

    public WxPayCoupnServiceV3Impl(@NonNull WxPayServiceV3 payService) {
        if (payService == null) {
            throw new NullPointerException("payService");
        }
        this.payService = payService;
    }

    @Override
    public SendCouponResponse send(@NonNull SendCouponRequest request) throws WxPayException {
        if (request == null) {
            throw new NullPointerException("request");
        }
        // The openid comes from the request itself, so openid o123 gives
        // .../marketing/favor/users/o123/coupons.
        String url = this.payService.getPayBaseUrl() + "/marketing/favor/users/" + request.getOpenid() + "/coupons";
        return this.payService.postForObject(url, request, true, SendCouponResponse.class);
    }

    @Override
    public QueryByUseMchResponse queryCoupons(QueryUserCouponRequest request) throws WxPayException {
        // This method has no explicit null check, so a null request throws NullPointerException at
        // getOpenid before any call is made.
        String url = this.payService.getPayBaseUrl() + "/marketing/favor/users/" + request.getOpenid() + "/coupons";
        return this.payService.getForObject(url, request, true, QueryByUseMchResponse.class);
    }
}
