/*
 * Contract for event condition calculators: support tells whether an implementation handles an
 * event name, and calc evaluates an event condition against the context.
 */
package com.talromex.experiment.promotion.engine.calculator.event;

import com.talromex.experiment.promotion.engine.ConditionCalcResult;
import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.condition.event.EventCondition;

public interface EventCaclulatorExtension {

	/**
	 * Implementations that do not override this get the lowest possible int priority.
	 */
	default int getPriority() {
		return Integer.MIN_VALUE;
	}

	/**
	 * 是否支持
	 */
	boolean support(String event);

	/**
	 * 计算
	 */
	ConditionCalcResult calc(EventCondition condition, Context context);
}
