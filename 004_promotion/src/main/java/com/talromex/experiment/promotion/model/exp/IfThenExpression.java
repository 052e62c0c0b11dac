/*
 * A single rule pairing one condition with a list of actions; the actions apply when the condition
 * is accepted. It also serves as a case inside CaseExpression.
 */
package com.talromex.experiment.promotion.model.exp;

import com.talromex.experiment.promotion.model.action.Action;
import com.talromex.experiment.promotion.model.condition.Condition;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 如果……则……: its actions when its condition is accepted (no condition is always accepted).
 */
@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class IfThenExpression extends AbstractExpression {
	private static final long serialVersionUID = 1907335672140582268L;
	public static final String CTYPE = "ifThenExpression";

	/**
	 * May be null: a null condition is accepted, so the actions apply unconditionally, as
	 * EngineRulesTest relies on.
	 */
	private Condition condition;
	/**
	 * The actions given when the condition is accepted.
	 */
	private List<Action> actions;

	@Override
	public String getType() {
		return CTYPE;
	}
}
