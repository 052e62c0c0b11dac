/*
 * A serializable class with no fields, so @Data adds only equals, hashCode and toString.
 */
package com.talromex.experiment.wechatpay.v3.matadata.coupon;

import java.io.Serializable;

import lombok.Data;

@Data
public class QueryCouponMerchants implements Serializable {
	private static final long serialVersionUID = 4837832241933871333L;
}
