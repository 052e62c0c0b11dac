/*
 * Evaluates one type of promotion condition: support tells whether a condition is handled, accept
 * computes its result within a context.
 */
package com.talromex.experiment.promotion.engine;

import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.condition.Condition;

/**
 * Just caculation
 *
 * @param <T>
 *            condition type.
 */
public interface Caculator<T extends Condition> {

	public boolean support(T condition);

	public ConditionCalcResult accept(T condition, Context context);
}
