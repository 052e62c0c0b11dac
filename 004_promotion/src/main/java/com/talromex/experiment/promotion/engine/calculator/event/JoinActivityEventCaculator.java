/*
 * Handles the JOIN_ACTIVITY event. After the base type check passes, it compares the activity uuid
 * configured in the condition with the event's params. A refusal from the type check is returned
 * unchanged.
 */
package com.talromex.experiment.promotion.engine.calculator.event;

import com.talromex.experiment.promotion.engine.ConditionCalcResult;
import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.condition.event.EventCondition;
import com.talromex.experiment.promotion.model.condition.event.PromotionEvent;

import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 参与指定活动
 */
@Component
public class JoinActivityEventCaculator extends DefaultEventCaculatorExtention {

	@Override
	public boolean support(String event) {
		return "JOIN_ACTIVITY".equals(event);
	}

	@Override
	public ConditionCalcResult calc(EventCondition condition, Context context) {
		ConditionCalcResult result = super.calc(condition, context);
		if (!result.isAccept()) {
			return result;
		}
		PromotionEvent event = context.getEvent();
		return joinActivity(event, condition);
	}

	private ConditionCalcResult joinActivity(PromotionEvent event, EventCondition condition) {
		boolean accept = true;

		@SuppressWarnings("unchecked")
		Map<String, String> params = (Map<String, String>) condition.getEvent().getParams();
		// The condition params are read as a string map, and its "uuid" entry names the required
		// activity. A null map gives a null id.
		String activityId = params == null ? null : params.get("uuid");

		// A null or blank id places no restriction. Otherwise the event params must equal the id:
		// with id "a1", only event params "a1" pass.
		accept = activityId == null || StringUtils.isBlank(activityId)
				|| Objects.equals(activityId, event.getParams());

		return new ConditionCalcResult(accept, accept ? null : "活动不一致");
	}
}
