/*
 * A member-birthday condition holding no data of its own; it just reports its type name, which the
 * engine cannot evaluate, so the engine refuses the condition.
 */
package com.talromex.experiment.promotion.model.condition.mbr;

import com.talromex.experiment.promotion.model.condition.AbstractCondition;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 会员生日条件。No calculator supports it, so the engine refuses it.
 */
@ToString
@EqualsAndHashCode(callSuper = true)
public class MemberBirthdayCondition extends AbstractCondition {
	private static final long serialVersionUID = 3965875329656804758L;
	/**
	 * The type name returned by getType for this condition.
	 */
	public static final String CTYPE = "memberBirthdayCondition";

	@Override
	public String getType() {
		return CTYPE;
	}
}
