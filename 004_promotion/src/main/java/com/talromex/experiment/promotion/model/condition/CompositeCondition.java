/*
 * A condition grouping other conditions under one logical relation. getType returns the constant
 * that names it.
 */
package com.talromex.experiment.promotion.model.condition;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 组合条件: its conditions joined by one logical relation.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
public class CompositeCondition extends AbstractCondition {
	private static final long serialVersionUID = -1964208843129437305L;
	public static final String CTYPE = "compositeCondition";

	/**
	 * Defaults to and, so a composite with no relation set requires every member.
	 */
	private Logical logical = Logical.and;
	/**
	 * May be null or empty; nothing here checks it.
	 */
	private List<Condition> conditions;

	@Override
	public String getType() {
		return CTYPE;
	}
}
