package com.talromex.experiment.promotion.model.condition.goods;

import com.talromex.experiment.promotion.common.UCN;
import com.talromex.experiment.promotion.model.condition.AbstractCondition;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 商品条件。No calculator supports it, so the engine refuses it.
 */
@ToString
@EqualsAndHashCode(callSuper = true)
public class GoodsCondition extends AbstractCondition {
	private static final long serialVersionUID = 2159016035965341789L;
	public static final String CTYPE = "goodsCondition";
	/**
	 * Stands for every goods: a goods range holding its uuid covers the whole order.
	 */
	public static final UCN ANY_GOODS = new UCN("ALL", "ALL", "全部");

	@Override
	public String getType() {
		return CTYPE;
	}
}
