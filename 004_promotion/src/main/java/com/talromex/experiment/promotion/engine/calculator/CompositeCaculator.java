/*
 * Evaluates a composite condition by sending each of its sub-conditions back through the promotion
 * engine and folding their results together, left to right, with the condition's logical operator.
 * A null or empty sub-condition list counts as accepted.
 */
package com.talromex.experiment.promotion.engine.calculator;

import com.talromex.experiment.promotion.engine.ConditionCalcResult;
import com.talromex.experiment.promotion.engine.IsCaculator;
import com.talromex.experiment.promotion.engine.PromotionEngine;
import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.condition.CompositeCondition;
import com.talromex.experiment.promotion.model.condition.Condition;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 组合条件计算器。
 */
@IsCaculator
public class CompositeCaculator extends CaculatorSupport<CompositeCondition> {

	@Autowired
	private PromotionEngine engine;

	public CompositeCaculator() {
		super(CompositeCondition.class);
	}

	@Override
	public ConditionCalcResult accept(CompositeCondition condition, Context context) {
		List<Condition> subConditions = condition.getConditions();
		if (subConditions == null || subConditions.isEmpty())
			return ConditionCalcResult.accept();
		// 按逻辑关系判断子条件是否满足。
		ConditionCalcResult result = engine.accept(subConditions.get(0), context);
		// The first sub-result seeds the fold, and each later one is merged into the running
		// result. So for children A, B and C the result is merge(merge(A, B), C), all using the
		// same logical operator.
		for (int i = 1; i < subConditions.size(); i++) {
			Condition subCond = subConditions.get(i);
			ConditionCalcResult nextResult = engine.accept(subCond, context);
			result = result.merge(nextResult, condition.getLogical());
		}
		return result;
	}
}
