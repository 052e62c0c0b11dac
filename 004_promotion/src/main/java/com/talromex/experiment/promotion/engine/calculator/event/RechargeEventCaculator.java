/*
 * Handles the RECHARGE event. After the base type check passes, the recharge amount carried in the
 * event params must fall between the begin and end bounds taken from the condition's params map.
 */
package com.talromex.experiment.promotion.engine.calculator.event;

import com.talromex.experiment.promotion.engine.ConditionCalcResult;
import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.condition.event.EventCondition;
import com.talromex.experiment.promotion.model.condition.event.PromotionEvent;

import java.math.BigDecimal;
import java.util.Map;

import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * 充值事件计算器
 */
@Component
public class RechargeEventCaculator extends DefaultEventCaculatorExtention {

	@Override
	public boolean support(String event) {
		return "RECHARGE".equals(event);
	}

	@Override
	public ConditionCalcResult calc(EventCondition condition, Context context) {
		ConditionCalcResult result = super.calc(condition, context);
		if (!result.isAccept()) {
			return result;
		}
		PromotionEvent event = context.getEvent();
		return recharge(event, condition);
	}

	private ConditionCalcResult recharge(PromotionEvent event, EventCondition condition) {
		boolean accept = true;

		// The event params must be a BigDecimal amount. A null amount fails the assertion, which
		// throws instead of returning a refusal.
		BigDecimal total = (BigDecimal) event.getParams();
		Assert.notNull(total, "充值金额不能为空");

		@SuppressWarnings("unchecked")
		Map<String, String> params = (Map<String, String>) condition.getEvent().getParams();

		BigDecimal begin = null;
		BigDecimal end = null;
		// Each bound is parsed on its own, and the exception is swallowed, so a missing or
		// unparsable value leaves that bound null.
		try {
			begin = new BigDecimal(params.get("begin"));
		} catch (Exception e) {
			// nop
		}
		try {
			end = new BigDecimal(params.get("end"));
		} catch (Exception e) {
			// nop
		}
		// Both bounds are inclusive. A missing begin always refuses, and a missing end means no
		// upper limit. With begin 100 and end 500, amounts 100 and 500 pass, while 99 and 501 are
		// refused.
		if (begin != null && begin.compareTo(total) <= 0) {
			if (end != null && end.compareTo(total) < 0) {
				accept = false;
			} else {
				accept = true;
			}
		} else {
			accept = false;
		}

		return new ConditionCalcResult(accept, accept ? null : "充值金额不满足条件");
	}
}
