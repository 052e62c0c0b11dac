/*
 * A goods-category condition that adds nothing to AbstractCondition but its type name; having no
 * calculator, it is refused whenever the engine evaluates it.
 */
package com.talromex.experiment.promotion.model.condition.goods;

import com.talromex.experiment.promotion.model.condition.AbstractCondition;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 商品分类条件。No calculator supports it, so the engine refuses it.
 */
@ToString
@EqualsAndHashCode(callSuper = true)
public class CategoryCondition extends AbstractCondition {
	private static final long serialVersionUID = 7726364756775001526L;
	/**
	 * The string getType returns, identifying this condition's type.
	 */
	public static final String CTYPE = "categoryCondition";

	@Override
	public String getType() {
		return CTYPE;
	}
}
