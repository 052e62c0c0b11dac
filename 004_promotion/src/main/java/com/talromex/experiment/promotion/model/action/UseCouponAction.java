/*
 * An action allowing coupons of one activity to be used, up to a count. getType reports the
 * constant that also names this class for JSON.
 */
package com.talromex.experiment.promotion.model.action;

import com.talromex.experiment.promotion.service.bean.CouponActivity;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 使用优惠券
 */
@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class UseCouponAction extends AbstractAction {
	private static final long serialVersionUID = 4784009000435140726L;
	/**
	 * Also the JSON subtype name on Action; changing it breaks reading stored coupon-use actions.
	 */
	public static final String CTYPE = "useCouponAction";

	// 券活动
	private CouponActivity activity;
	// 最多可用张数，空表示1张
	private Integer count;

	@Override
	public String getType() {
		return CTYPE;
	}
}
