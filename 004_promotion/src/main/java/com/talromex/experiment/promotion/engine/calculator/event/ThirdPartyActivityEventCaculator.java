/*
 * Handles the THIRD_PARTY_ACTIVITY event. After the base type check passes, the caller carried in
 * the event params must be one of the comma-separated callers in the condition's params string.
 */
package com.talromex.experiment.promotion.engine.calculator.event;

import com.talromex.experiment.promotion.engine.ConditionCalcResult;
import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.condition.event.EventCondition;
import com.talromex.experiment.promotion.model.condition.event.PromotionEvent;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 第三方活动
 */
@Component
public class ThirdPartyActivityEventCaculator extends DefaultEventCaculatorExtention {

	@Override
	public boolean support(String event) {
		return "THIRD_PARTY_ACTIVITY".equals(event);
	}

	@Override
	public ConditionCalcResult calc(EventCondition condition, Context context) {
		ConditionCalcResult result = super.calc(condition, context);
		if (!result.isAccept()) {
			return result;
		}
		PromotionEvent event = context.getEvent();
		return thirdPartyActivity(event, condition);

	}

	private ConditionCalcResult thirdPartyActivity(PromotionEvent event, EventCondition condition) {
		boolean accept = true;

		String venderStr = (String) condition.getEvent().getParams();
		// A blank caller list places no restriction, so every caller is accepted.
		if (StringUtils.isNotBlank(venderStr)) {
			accept = false;
			String[] venders = venderStr.split(",");
			// 活动中可以定义多个调用方，包含匹配就行
			for (String vender : venders) {
				// Entries are compared exactly with Objects.equals and spaces are kept. So with
				// the list "a,b", caller "b" passes and "c" is refused.
				if (Objects.equals(vender, event.getParams())) {
					accept = true;
				}
			}
		}

		return new ConditionCalcResult(accept, accept ? null : "第三方活动不满足");
	}
}
