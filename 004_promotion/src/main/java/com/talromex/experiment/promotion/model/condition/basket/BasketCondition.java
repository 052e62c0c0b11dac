/*
 * Basket condition carrying only the inherited id. getType returns its type constant.
 */
package com.talromex.experiment.promotion.model.condition.basket;

import com.talromex.experiment.promotion.model.condition.AbstractCondition;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 购物篮条件。No calculator supports it, so the engine refuses it.
 */
@ToString
@EqualsAndHashCode(callSuper = true)
public class BasketCondition extends AbstractCondition {
	private static final long serialVersionUID = 744302575743358107L;
	public static final String CTYPE = "basketCondition";

	@Override
	public String getType() {
		return CTYPE;
	}
}
