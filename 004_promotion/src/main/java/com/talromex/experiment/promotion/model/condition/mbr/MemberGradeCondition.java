/*
 * A member-grade condition with no extra fields; it supplies its type name and nothing else, and
 * the engine refuses it because no calculator supports that type.
 */
package com.talromex.experiment.promotion.model.condition.mbr;

import com.talromex.experiment.promotion.model.condition.AbstractCondition;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 会员等级条件。No calculator supports it, so the engine refuses it.
 */
@ToString
@EqualsAndHashCode(callSuper = true)
public class MemberGradeCondition extends AbstractCondition {
	private static final long serialVersionUID = -5500666402170143951L;
	/**
	 * The type name returned by getType, identifying member-grade conditions.
	 */
	public static final String CTYPE = "memberGradeCondition";

	@Override
	public String getType() {
		return CTYPE;
	}
}
