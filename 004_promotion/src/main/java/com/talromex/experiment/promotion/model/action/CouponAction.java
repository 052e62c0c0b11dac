/*
 * An action that gives coupons of one activity, with a count. getType reports the constant that
 * also names this class for JSON.
 */
package com.talromex.experiment.promotion.model.action;

import com.talromex.experiment.promotion.service.bean.CouponActivity;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 赠送优惠券
 */
@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class CouponAction extends AbstractAction {
	private static final long serialVersionUID = -8085063174142371181L;
	/**
	 * Also the JSON subtype name registered on Action, so changing it stops stored coupon actions
	 * from being read.
	 */
	public static final String CTYPE = "couponAction";

	// 券活动
	private CouponActivity activity;
	// 张数，空表示1张
	private Integer count;

	@Override
	public String getType() {
		return CTYPE;
	}
}
