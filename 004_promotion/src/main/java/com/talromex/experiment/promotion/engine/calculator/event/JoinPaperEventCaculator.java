/*
 * Handles the JOIN_PAPER event. After the base type check passes, it compares the questionnaire
 * uuid configured in the condition with the event's params. A refusal from the type check is
 * returned unchanged.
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
 * 参与调查问卷活动 用户参与了指定的调查问卷，才能会触发此优惠
 */
@Component
public class JoinPaperEventCaculator extends DefaultEventCaculatorExtention {

	@Override
	public boolean support(String event) {
		return "JOIN_PAPER".equals(event);
	}

	@Override
	public ConditionCalcResult calc(EventCondition condition, Context context) {
		ConditionCalcResult result = super.calc(condition, context);
		if (!result.isAccept()) {
			return result;
		}
		PromotionEvent event = context.getEvent();
		return joinPaper(event, condition);

	}

	private ConditionCalcResult joinPaper(PromotionEvent event, EventCondition condition) {
		boolean accept = true;

		@SuppressWarnings("unchecked")
		Map<String, String> params = (Map<String, String>) condition.getEvent().getParams();
		// The condition params are read as a string map, and its "uuid" entry names the required
		// questionnaire. A null map gives a null id.
		String paperId = params == null ? null : params.get("uuid");

		// A null or blank id accepts any questionnaire. Otherwise the event params must equal the
		// id: with id "p1", only event params "p1" pass.
		accept = paperId == null || StringUtils.isBlank(paperId)
				|| Objects.equals(paperId, event.getParams());

		return new ConditionCalcResult(accept, accept ? null : "调查问卷活动不一致");
	}
}
