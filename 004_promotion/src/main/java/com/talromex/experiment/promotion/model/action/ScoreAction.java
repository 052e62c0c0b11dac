/*
 * An action that gives a score total. getType returns the constant that also names this class for
 * JSON.
 */
package com.talromex.experiment.promotion.model.action;

import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 赠送积分
 */
@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class ScoreAction extends AbstractAction {
	private static final long serialVersionUID = 936288072249028508L;
	/**
	 * Also the JSON subtype name on Action; changing it breaks reading stored score actions.
	 */
	public static final String CTYPE = "scoreAction";

	// 积分
	private BigDecimal total;

	@Override
	public String getType() {
		return CTYPE;
	}
}
