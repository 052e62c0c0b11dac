/*
 * Declares one operation that hands out the prize described by a PrizeAction for an order bill.
 */
package com.talromex.experiment.promotion.service;

import com.talromex.experiment.promotion.model.action.PrizeAction;
import com.talromex.experiment.promotion.service.bean.OrderBill;

/**
 * 奖品服务
 */
public interface PrizeService {

	void givePrize(OrderBill bill, PrizeAction action);
}
