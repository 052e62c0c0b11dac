package com.talromex.experiment.promotion.model.action;

import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 打折
 */
@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class DiscountAction extends AbstractAction {
	private static final long serialVersionUID = 5762770715825274489L;
	public static final String CTYPE = "discountAction";
	/**
	 * The rate that gives no discount: a total of 80 takes 20% off.
	 */
	public static final Integer NO_DISCOUNT_RATE = 100;

	// 折扣，以NO_DISCOUNT_RATE为不打折，如95表示95折
	private BigDecimal total;

	@Override
	public String getType() {
		return CTYPE;
	}
}
