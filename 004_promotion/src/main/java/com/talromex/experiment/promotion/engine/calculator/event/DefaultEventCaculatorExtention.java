/*
 * Base event check that the specific event calculators extend. It claims support for every event
 * name. It accepts only when the condition's event type equals the type of the context's event,
 * compared null-safely with Objects.equals, and otherwise refuses with a reason.
 */
package com.talromex.experiment.promotion.engine.calculator.event;

import com.talromex.experiment.promotion.engine.ConditionCalcResult;
import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.condition.event.EventCondition;
import com.talromex.experiment.promotion.model.condition.event.PromotionEvent;

import java.util.Objects;

public class DefaultEventCaculatorExtention implements EventCaclulatorExtension {

	@Override
	public boolean support(String event) {
		return true;
	}

	@Override
	public ConditionCalcResult calc(EventCondition condition, Context context) {
		PromotionEvent event = context.getEvent();
		if (Objects.equals(condition.getEvent().getType(), event.getType())) {
			return ConditionCalcResult.accept();
		} else {
			return ConditionCalcResult.refuse("事件类型不一致");
		}
	}

}
