/*
 * A branching expression built from a list of if-then cases; it contributes only the actions of
 * the first case whose condition is accepted.
 */
package com.talromex.experiment.promotion.model.exp;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 分支: the actions of its first accepted case.
 */
@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class CaseExpression extends AbstractExpression {
	private static final long serialVersionUID = -5238104873105601542L;
	public static final String CTYPE = "caseExpression";

	/**
	 * Tried in list order; once a case is accepted, later cases are not taken even if their
	 * conditions would also hold.
	 */
	private List<IfThenExpression> cases;

	@Override
	public String getType() {
		return CTYPE;
	}
}
