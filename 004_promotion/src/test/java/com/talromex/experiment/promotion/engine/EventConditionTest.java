/*
 * Runs EventCondition through engine.accept for each event type. For each, a condition holding the
 * type and its params is checked once with an event whose data should pass and once with data that
 * should fail, and the refusal reason is compared. A second test shows a condition refusing an
 * event of another type and a context with no event.
 */
package com.talromex.experiment.promotion.engine;

import com.google.common.collect.ImmutableMap;
import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.condition.event.EventCondition;
import com.talromex.experiment.promotion.model.condition.event.PromotionEvent;
import com.talromex.experiment.promotion.model.condition.event.RegisterEventData;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * P5: each event type through the engine, accepted and refused.
 */
class EventConditionTest extends EngineTestSupport {

	@Test
	void eachEventTypeAcceptedAndRefused() {
		// Id-based events: the condition's "uuid" must equal the event data, so "a1" passes and
		// "a2" fails.
		check("JOIN_ACTIVITY", ImmutableMap.of("uuid", "a1"), "a1", "a2", "活动不一致");
		check("JOIN_PAPER", ImmutableMap.of("uuid", "p1"), "p1", "p2", "调查问卷活动不一致");
		// Range 100 to 500: the lower edge 100 passes, so begin is inclusive, and 500.01, just
		// past the end, fails.
		check("RECHARGE", ImmutableMap.of("begin", "100", "end", "500"), new BigDecimal("100"), new BigDecimal("500.01"), "充值金额不满足条件");
		check("MBR_REGISTER", "APP,WEB", new RegisterEventData("WEB"), new RegisterEventData("POS"), "注册来源不满足");
		// A register event with a null source is refused with the normal reason, not an exception.
		check("MBR_REGISTER", "APP,WEB", new RegisterEventData("APP"), new RegisterEventData(null), "注册来源不满足");
		// Condition value 7: event value 14 is accepted and 10 refused.
		check("MBR_SIGNIN", 7, 14, 10, "连续签到时间不满足");
		// Comma list "a,b": "b" is in it and passes, "c" is not.
		check("THIRD_PARTY_ACTIVITY", "a,b", "b", "c", "第三方活动不满足");
		// no extension for the type: the default one compares the types only
		check("OTHER", null, "x", null, null);
	}

	@Test
	void otherEventOrNoneRefused() {
		EventCondition condition = condition("JOIN_ACTIVITY", null);
		// A RECHARGE event against a JOIN_ACTIVITY condition is refused by the type check itself,
		// with its own reason.
		Context context = new Context(order).setEvent(new PromotionEvent("RECHARGE", BigDecimal.TEN));
		assertThat(engine.accept(condition, context).getReason()).isEqualTo("事件类型不一致");
		// With no event on the context the condition is refused too; only the flag is checked
		// here.
		assertThat(engine.accept(condition, new Context(order)).isAccept()).isFalse();
	}

	/**
	 * With reason null only the accepting case runs, since the refused value is then not used.
	 */
	private void check(String type, Object conditionParams, Object accepted, Object refused, String reason) {
		EventCondition condition = condition(type, conditionParams);
		ConditionCalcResult yes = engine.accept(condition, new Context(order).setEvent(new PromotionEvent(type, accepted)));
		assertThat(yes.isAccept()).as(type).isTrue();
		if (reason != null) {
			ConditionCalcResult no = engine.accept(condition, new Context(order).setEvent(new PromotionEvent(type, refused)));
			assertThat(no.isAccept()).as(type).isFalse();
			assertThat(no.getReason()).isEqualTo(reason);
		}
	}

	private static EventCondition condition(String type, Object params) {
		EventCondition condition = new EventCondition();
		condition.setEvent(new PromotionEvent(type, params));
		return condition;
	}
}
