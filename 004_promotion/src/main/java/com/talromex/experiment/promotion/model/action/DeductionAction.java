/*
 * Fixed-amount reduction action; getType returns the constant that also names this class for JSON.
 */
package com.talromex.experiment.promotion.model.action;

import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 满减
 */
@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class DeductionAction extends AbstractAction {
	private static final long serialVersionUID = -7514671647565014648L;
	/**
	 * Also the JSON subtype name on Action; changing it breaks reading stored reductions.
	 */
	public static final String CTYPE = "deductionAction";

	// 减免金额，单位元
	private BigDecimal total;

	@Override
	public String getType() {
		return CTYPE;
	}
}
