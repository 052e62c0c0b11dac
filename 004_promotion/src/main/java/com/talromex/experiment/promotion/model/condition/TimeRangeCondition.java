package com.talromex.experiment.promotion.model.condition;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 时间范围条件。No calculator supports it, so the engine refuses it.
 */
@ToString
@EqualsAndHashCode(callSuper = true)
public class TimeRangeCondition extends AbstractCondition {
	private static final long serialVersionUID = 5475270654777870840L;
	public static final String CTYPE = "timeRangeCondition";

	@Override
	public String getType() {
		return CTYPE;
	}
}
