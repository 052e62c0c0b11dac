package com.talromex.experiment.promotion.model.condition;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 金额条件。No calculator supports it, so the engine refuses it.
 */
@ToString
@EqualsAndHashCode(callSuper = true)
public class AmountCondition extends AbstractCondition {
	private static final long serialVersionUID = -892723338049442008L;
	public static final String CTYPE = "amountCondition";

	@Override
	public String getType() {
		return CTYPE;
	}
}
