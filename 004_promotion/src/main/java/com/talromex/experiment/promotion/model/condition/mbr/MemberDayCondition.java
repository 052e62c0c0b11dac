/*
 * A member-day condition that carries only the fields of AbstractCondition and its type name; no
 * calculator supports it, so evaluating it yields a refusal.
 */
package com.talromex.experiment.promotion.model.condition.mbr;

import com.talromex.experiment.promotion.model.condition.AbstractCondition;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 会员日条件。No calculator supports it, so the engine refuses it.
 */
@ToString
@EqualsAndHashCode(callSuper = true)
public class MemberDayCondition extends AbstractCondition {
	private static final long serialVersionUID = -1186441597939901420L;
	/**
	 * The type name that getType reports for this condition.
	 */
	public static final String CTYPE = "memberDayCondition";

	@Override
	public String getType() {
		return CTYPE;
	}
}
