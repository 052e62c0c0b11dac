package com.talromex.experiment.promotion.model.condition;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 脚本条件。No calculator supports it, so the engine refuses it.
 */
@ToString
@EqualsAndHashCode(callSuper = true)
public class ScriptCondition extends AbstractCondition {
	private static final long serialVersionUID = 8842514861359412280L;
	public static final String CTYPE = "scriptCondition";

	@Override
	public String getType() {
		return CTYPE;
	}
}
