package com.talromex.experiment.promotion.model.condition;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 业务条件。No calculator supports it, so the engine refuses it.
 */
@ToString
@EqualsAndHashCode(callSuper = true)
public class BusinessCondition extends AbstractCondition {
	private static final long serialVersionUID = 7674918311415852851L;
	public static final String CTYPE = "businessCondition";

	@Override
	public String getType() {
		return CTYPE;
	}
}
