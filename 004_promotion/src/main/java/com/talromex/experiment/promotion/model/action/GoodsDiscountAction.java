package com.talromex.experiment.promotion.model.action;

import java.math.BigDecimal;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 商品阶梯折扣: the n-th unit of a goods pays the n-th rate (1 = full price, 0.8 = 20% off).
 */
@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class GoodsDiscountAction extends AbstractAction {
	private static final long serialVersionUID = -3378021739470455642L;
	public static final String CTYPE = "goodsDiscountAction";

	// 第1份、第2份……的折扣率
	private List<BigDecimal> discountRates;

	/**
	 * The rate paid for the unit at this position (from 1); units beyond the list pay the last
	 * rate, and no rates mean full price.
	 */
	public BigDecimal getDiscountRateByGoodsCount(int count) {
		if (discountRates == null || discountRates.isEmpty()) {
			return BigDecimal.ONE;
		}
		return discountRates.get(Math.min(Math.max(count, 1), discountRates.size()) - 1);
	}

	@Override
	public String getType() {
		return CTYPE;
	}
}
