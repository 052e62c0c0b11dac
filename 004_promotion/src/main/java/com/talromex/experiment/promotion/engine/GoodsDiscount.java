/*
 * Holds the discount for one dish: the dish identifier, the number of portions, the total discount
 * amount and the share of that discount for each portion.
 */
package com.talromex.experiment.promotion.engine;

import com.talromex.experiment.promotion.common.UCN;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 菜品的优惠信息
 * 
 *
 */
@Data
@NoArgsConstructor
public class GoodsDiscount implements Serializable {
	private static final long serialVersionUID = 5709031735225702223L;
	
	// 菜品标识
	private UCN goods;
	// 菜品数量
	public Integer count;
	// 优惠金额
	private BigDecimal discountAmount;
	// 每份菜品分摊后的优惠金额
	private BigDecimal apportedDiscountAmount;
}
