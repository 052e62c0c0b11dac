package com.talromex.experiment.promotion.engine.calculator;

import com.talromex.experiment.promotion.engine.Caculator;
import com.talromex.experiment.promotion.model.condition.Condition;

/**
 * Base of the calculators: supports the instances of the condition class it is built with.
 *
 * @param <T>
 *            condition type.
 */
public abstract class CaculatorSupport<T extends Condition> implements Caculator<T> {

	private final Class<T> conditionClass;

	protected CaculatorSupport(Class<T> conditionClass) {
		this.conditionClass = conditionClass;
	}

	@Override
	public boolean support(T condition) {
		return conditionClass.isInstance(condition);
	}
}
