/*
 * A member-score condition that only names its type on top of AbstractCondition; with no
 * calculator for that type, the engine refuses the condition.
 */
package com.talromex.experiment.promotion.model.condition.mbr;

import com.talromex.experiment.promotion.model.condition.AbstractCondition;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 会员积分条件。No calculator supports it, so the engine refuses it.
 */
@ToString
@EqualsAndHashCode(callSuper = true)
public class MemberScoreCondition extends AbstractCondition {
	private static final long serialVersionUID = 529649390867108240L;
	/**
	 * The type name that getType returns for member-score conditions.
	 */
	public static final String CTYPE = "memberScoreCondition";

	@Override
	public String getType() {
		return CTYPE;
	}
}
