/*
 * Marks a Condition that exposes a goods range for reading only, with no setter declared.
 */
package com.talromex.experiment.promotion.model.condition;

public interface GoodsRangeCondition extends Condition {
	GoodsRange getGoodsRange();
}
