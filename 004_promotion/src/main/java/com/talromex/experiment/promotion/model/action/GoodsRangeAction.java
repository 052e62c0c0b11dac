/*
 * Marks an Action whose goods range can be both read and replaced, unlike the read-only condition
 * counterpart.
 */
package com.talromex.experiment.promotion.model.action;

import com.talromex.experiment.promotion.model.condition.GoodsRange;

public interface GoodsRangeAction extends Action {
	GoodsRange getGoodsRange();
	
	void setGoodsRange(GoodsRange goodsRange);
}
