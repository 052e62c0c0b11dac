package com.talromex.experiment.promotion.model.condition.step;

/**
 * 分段类型。
 *
 * @see StepCondition
 */
public enum StepType {
	/**
	 * 没有分段信息。
	 */
	NONE,
	/**
	 * 分段信息是阶梯性的段组成。
	 */
	STEP,
	/**
	 * 分段信息是台阶性的段组成。
	 */
	STAIR;
}
