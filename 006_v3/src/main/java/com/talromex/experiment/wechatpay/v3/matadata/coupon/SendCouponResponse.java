package com.talromex.experiment.wechatpay.v3.matadata.coupon;

import java.io.Serializable;

import lombok.Data;

/**
 * 发放代金券响应。
 */
@Data
public class SendCouponResponse implements Serializable {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 2581582311258329303L;

	/**
	 * 代金券ID。
	 */
	private String couponId;
}
