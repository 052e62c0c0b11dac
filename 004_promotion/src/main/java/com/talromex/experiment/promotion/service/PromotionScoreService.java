package com.talromex.experiment.promotion.service;

import com.talromex.experiment.promotion.model.action.NScoreAction;
import com.talromex.experiment.promotion.model.action.ScoreAction;
import com.talromex.experiment.promotion.service.bean.OrderBill;
import com.talromex.experiment.promotion.service.bean.ScoreUsing;

import java.math.BigDecimal;

/**
 * 和积分相关的服务。
 *
 */
public interface PromotionScoreService {

	/**
	 * 给订单分更新积分。
	 *
	 * @param orderBill   订单信息。
	 * @param scoreAction 积分信息。
	 * @return 以逗号分隔的对于该会员现有可用积分。
	 */
	String adjustScore(OrderBill orderBill, ScoreAction scoreAction);

	/**
	 * 给客户分更新积分。
	 *
	 * @param orderBill    订单信息。
	 * @param customerId   会员ID。
	 * @param score        积分数量。
	 * @param nScoreAction 积分结果。
	 * @return 以逗号分隔的对于该会员现有可用积分。
	 */
	String adjustScore(OrderBill orderBill, String customerId, BigDecimal score, NScoreAction nScoreAction);

	/**
	 * 获得会员的最大可用积分。
	 *
	 * @param customerId 会员ID。
	 * @param score      积分数量。
	 * @return 返回会员可用的最大积分使用。
	 */
	ScoreUsing getMaxUsableScore(String customerId, BigDecimal score);
}
