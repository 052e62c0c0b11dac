package com.talromex.experiment.promotion.support;

import com.talromex.experiment.promotion.engine.result.PromotionResult;
import com.talromex.experiment.promotion.service.bean.ActionResult;

import java.util.List;

/**
 * Carries out the actions of a promotion result that the host must do (coupons, score, prizes)
 * and records each one.
 */
public interface ActionAutoExecutor {

	/**
	 * @param result
	 *            the engine's result for one order.
	 * @return the action results recorded.
	 */
	List<ActionResult> execute(PromotionResult result);
}
