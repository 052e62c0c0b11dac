package com.talromex.experiment.promotion.service;

import com.talromex.experiment.promotion.service.bean.OrderBill;

/**
 * getOrderById returns null for an unknown ID, so callers must check.
 */
public interface PromotionOrderBillService {

	/**
	 * 根据ID获得订单。
	 *
	 * @param orderId 订单ID。
	 * @return 订单信息，如果没有找到，则返回空值。
	 */
	OrderBill getOrderById(String orderId);

}
