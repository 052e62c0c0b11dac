/*
 * Holds the segmentation settings of a step condition; its step type starts as StepType.NONE
 * rather than null.
 */
package com.talromex.experiment.promotion.model.condition.step;

import java.io.Serializable;

import lombok.Data;

/**
 * 分段信息。
 *
 * @see StepCondition
 */
@Data
public class StepInfo implements Serializable {
	private static final long serialVersionUID = -1216339360519430781L;

	private StepType stepType = StepType.NONE;
}
