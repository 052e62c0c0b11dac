package com.talromex.experiment.promotion.service;

import com.talromex.experiment.commons.rest.PageResult;
import com.talromex.experiment.promotion.common.UCN;
import com.talromex.experiment.promotion.model.action.CouponAction;
import com.talromex.experiment.promotion.service.bean.OrderBill;
import com.talromex.experiment.promotion.service.bean.UCNPageFilter;

/**
 * 券服务
 */
public interface CouponService {

	/**
	 * 查询优惠券
	 * 
	 * @param filter
	 * @return
	 */
	PageResult<UCN> queryCoupon(UCNPageFilter filter);

	/**
	 * 制作优惠券并分派给某人
	 * 
	 * @param bill
	 * @param action
	 */
	void makeAndAssignCoupon(OrderBill bill, CouponAction action);
}
