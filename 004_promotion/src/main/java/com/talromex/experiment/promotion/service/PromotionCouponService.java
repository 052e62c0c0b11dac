package com.talromex.experiment.promotion.service;

import com.talromex.experiment.commons.rest.PageResult;
import com.talromex.experiment.promotion.engine.result.UsedCoupon;
import com.talromex.experiment.promotion.model.action.CouponAction;
import com.talromex.experiment.promotion.service.bean.CouponActivity;
import com.talromex.experiment.promotion.service.bean.OrderBill;
import com.talromex.experiment.promotion.service.bean.UCNPageFilter;

import java.util.List;

/**
 * Coupon queries and issuing, combined into PromotionService. queryCoupon and queryExcoupons take
 * the same UCNPageFilter, but queryExcoupons only returns coupons the current member can use.
 */
public interface PromotionCouponService {

	/**
	 * 查询优惠券活动。
	 *
	 * @param filter 优惠券活动过滤器。
	 * @return 优惠券清单。
	 */
	PageResult<CouponActivity> queryCoupon(UCNPageFilter filter);

	/**
	 * 查询当前会员的可以使用的优惠券。
	 *
	 * @param filter 优惠券活动过滤器。
	 * @return 优惠券清单。
	 */
	PageResult<CouponActivity> queryExcoupons(UCNPageFilter filter);

	/**
	 * 产生并赠与优惠券。
	 *
	 * @param orderBill    订单信息。
	 * @param couponAction 赠与优惠券的明细。
	 */
	List<String> makeAndAssignCoupon(OrderBill orderBill, CouponAction couponAction);

	/**
	 * 获得优惠券使用记录的信息。
	 *
	 * @param couponCode 类券码。
	 * @return 优惠券使用记录信息。
	 */
	UsedCoupon getUsedCoupon(String couponCode);
}
