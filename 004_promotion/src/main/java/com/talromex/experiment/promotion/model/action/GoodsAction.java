/*
 * An action that gives a goods item with a count. getType reports the constant that also names
 * this class for JSON.
 */
package com.talromex.experiment.promotion.model.action;

import com.talromex.experiment.promotion.service.bean.Goods;

import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 赠送商品
 */
@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class GoodsAction extends AbstractAction {
	private static final long serialVersionUID = -4219094789429295507L;
	/**
	 * Also the JSON subtype name on Action; changing it breaks reading stored gift actions.
	 */
	public static final String CTYPE = "goodsAction";

	// 赠品
	private Goods goods;
	// 数量，空表示1
	private BigDecimal count;

	@Override
	public String getType() {
		return CTYPE;
	}
}
