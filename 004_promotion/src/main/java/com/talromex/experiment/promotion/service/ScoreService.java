/*
 * Declares score adjustment for an order bill, overloaded by action type so callers choose
 * ScoreAction or NScoreAction handling at compile time.
 */
package com.talromex.experiment.promotion.service;

import com.talromex.experiment.promotion.model.action.NScoreAction;
import com.talromex.experiment.promotion.model.action.ScoreAction;
import com.talromex.experiment.promotion.service.bean.OrderBill;

/**
 * 积分服务
 */
public interface ScoreService {

	void adjustScore(OrderBill bill, ScoreAction action);

	void adjustScore(OrderBill bill, NScoreAction action);
}
