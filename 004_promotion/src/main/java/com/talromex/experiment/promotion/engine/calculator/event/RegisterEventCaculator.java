/*
 * Handles the MBR_REGISTER event. After the base type check passes, the registration source in the
 * event's RegisterEventData must appear in the comma-separated source list that the condition
 * holds as its params string.
 */
package com.talromex.experiment.promotion.engine.calculator.event;

import com.talromex.experiment.promotion.engine.ConditionCalcResult;
import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.condition.event.EventCondition;
import com.talromex.experiment.promotion.model.condition.event.PromotionEvent;
import com.talromex.experiment.promotion.model.condition.event.RegisterEventData;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class RegisterEventCaculator extends DefaultEventCaculatorExtention{
	@Override
	public boolean support(String event) {
		return "MBR_REGISTER".equals(event);
	}

	@Override
	public ConditionCalcResult calc(EventCondition condition, Context context) {
		ConditionCalcResult result = super.calc(condition, context);
		if (!result.isAccept()) {
			return result;
		}
		PromotionEvent event = context.getEvent();
		return register(event, condition);
	}

	private ConditionCalcResult register(PromotionEvent event, EventCondition condition) {
		boolean accept = true;

		// The event params must be a RegisterEventData, or the cast throws.
		RegisterEventData regData = (RegisterEventData) event.getParams();
		// A blank source is accepted only when the condition lists no sources.
		if (StringUtils.isBlank(regData.getSource())) {
			accept = StringUtils.isBlank((String) condition.getEvent().getParams());
		} else {
			String conditionSources = (String) condition.getEvent().getParams();
			// A blank list is replaced by one space, giving the list [" "], which a non-blank
			// source can never match. Entries are compared exactly, so the list "app, web" holds "
			// web" and does not match source "web".
			List<String> sources = Lists.newArrayList((StringUtils.isBlank(conditionSources) ? " " : conditionSources).split(","));
			accept = sources.contains(regData.getSource());
		}

		return new ConditionCalcResult(accept, accept ? null : "注册来源不满足");
	}
}
