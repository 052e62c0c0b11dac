/*
 * Marks a condition that carries step information, exposed through getStepInfo.
 */
package com.talromex.experiment.promotion.model.condition.step;

import com.talromex.experiment.promotion.model.condition.Condition;

/**
 * 实现了分段条件接口的条件，你有一个分段信息。
 *
 */
public interface StepCondition extends Condition {
	StepInfo getStepInfo();
}
