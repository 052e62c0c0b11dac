/*
 * Declares two coupon calls: send issues a coupon described by a SendCouponRequest, and
 * queryCoupons reads a user's coupons from a QueryUserCouponRequest. Neither parameter carries
 * @NonNull here, though the shown implementation of send tests for null.
 */
package com.talromex.experiment.wechatpay.v3.service;

import com.github.binarywang.wxpay.exception.WxPayException;
import com.talromex.experiment.wechatpay.v3.matadata.coupon.QueryByUseMchResponse;
import com.talromex.experiment.wechatpay.v3.matadata.coupon.QueryUserCouponRequest;
import com.talromex.experiment.wechatpay.v3.matadata.coupon.SendCouponRequest;
import com.talromex.experiment.wechatpay.v3.matadata.coupon.SendCouponResponse;

public interface WxPayCoupnServiceV3 {
    SendCouponResponse send(SendCouponRequest request) throws WxPayException;

    QueryByUseMchResponse queryCoupons(QueryUserCouponRequest request) throws WxPayException;
}
