package com.talromex.experiment.promotion.service;

import com.talromex.experiment.promotion.service.bean.Operator;

/**
 * 和操作人相关的。
 *
 */
public interface PromotionOperatorService {

	/**
	 * 获得当前的操作人的信息。
	 */
	Operator getCurrentOperator();
}
