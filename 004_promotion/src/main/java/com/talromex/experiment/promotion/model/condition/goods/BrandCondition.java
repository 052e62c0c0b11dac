/*
 * A brand condition with no fields of its own beyond AbstractCondition; it only names its type,
 * and no calculator handles that type, so the engine refuses it.
 */
package com.talromex.experiment.promotion.model.condition.goods;

import com.talromex.experiment.promotion.model.condition.AbstractCondition;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 品牌条件。No calculator supports it, so the engine refuses it.
 */
@ToString
@EqualsAndHashCode(callSuper = true)
public class BrandCondition extends AbstractCondition {
	private static final long serialVersionUID = -5182513832886728665L;
	/**
	 * getType returns this string, so it is the name by which this condition type is identified.
	 */
	public static final String CTYPE = "brandCondition";

	@Override
	public String getType() {
		return CTYPE;
	}
}
