package com.talromex.experiment.promotion.service;

import com.talromex.experiment.promotion.model.action.PrizeAction;
import com.talromex.experiment.promotion.service.bean.OrderBill;

/**
 * 和奖品相关的。
 *
 */
public interface PromotionPrizeService {

	/**
	 * 给指定的订单分配奖品。
	 *
	 * @param order       订单信息。
	 * @param prizeAction 奖品的信息。
	 */
	void givePrize(OrderBill order, PrizeAction prizeAction);
}
