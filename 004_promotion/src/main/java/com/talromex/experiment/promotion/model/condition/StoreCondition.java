package com.talromex.experiment.promotion.model.condition;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 门店条件。No calculator supports it, so the engine refuses it.
 */
@ToString
@EqualsAndHashCode(callSuper = true)
public class StoreCondition extends AbstractCondition {
	private static final long serialVersionUID = 6103810849197860622L;
	public static final String CTYPE = "storeCondition";

	@Override
	public String getType() {
		return CTYPE;
	}
}
