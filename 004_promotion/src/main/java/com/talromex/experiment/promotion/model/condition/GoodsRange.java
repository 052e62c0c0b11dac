/*
 * A set of goods uuids that drops duplicates and keeps insertion order.
 */
package com.talromex.experiment.promotion.model.condition;

import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * 商品范围: a set of goods uuids.
 */
public class GoodsRange extends LinkedHashSet<String> {
	private static final long serialVersionUID = 2766353468611914453L;

	public GoodsRange() {
	}

	/**
	 * Copy constructor the engine uses to give each action its own range; a null collection
	 * throws.
	 */
	public GoodsRange(Collection<String> goodsIds) {
		super(goodsIds);
	}
}
