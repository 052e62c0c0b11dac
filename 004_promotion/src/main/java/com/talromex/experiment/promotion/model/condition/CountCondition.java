package com.talromex.experiment.promotion.model.condition;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 数量条件。No calculator supports it, so the engine refuses it.
 */
@ToString
@EqualsAndHashCode(callSuper = true)
public class CountCondition extends AbstractCondition {
	private static final long serialVersionUID = 4780268584103075220L;
	public static final String CTYPE = "countCondition";

	@Override
	public String getType() {
		return CTYPE;
	}
}
