/*
 * Score-multiplier action; getType returns the constant that also names this class for JSON.
 */
package com.talromex.experiment.promotion.model.action;

import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 积分翻倍
 */
@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class NScoreAction extends AbstractAction {
	private static final long serialVersionUID = -8998319962883145074L;
	/**
	 * Also the JSON subtype name on Action; changing it breaks reading stored multiplier actions.
	 */
	public static final String CTYPE = "nScoreAction";

	// 翻倍系数
	private BigDecimal total;

	@Override
	public String getType() {
		return CTYPE;
	}
}
