/*
 * Prize action with no payload of its own beyond the inherited fields.
 */
package com.talromex.experiment.promotion.model.action;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 奖品
 */
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class PrizeAction extends AbstractAction {
	private static final long serialVersionUID = 6915296065636890518L;
	/**
	 * Also its JSON subtype name on Action.
	 */
	public static final String CTYPE = "prizeAction";


	@Override
	public String getType() {
		return CTYPE;
	}
}
