/*
 * A condition naming the event a context must carry. EventCaculator refuses it when this event or
 * the context's event is missing, and otherwise dispatches on this event's type.
 */
package com.talromex.experiment.promotion.model.condition.event;

import com.talromex.experiment.promotion.model.condition.AbstractCondition;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 事件条件: the event the context must carry.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
public class EventCondition extends AbstractCondition {
	private static final long serialVersionUID = 5306157829942106127L;
	public static final String CTYPE = "eventCondition";

	/**
	 * Its type picks the extension, and its params are read by that extension.
	 */
	private PromotionEvent event;

	@Override
	public String getType() {
		return CTYPE;
	}
}
