/*
 * Handles the MBR_SIGNIN event. After the base type check passes, it compares the consecutive
 * sign-in day count in the event params with the day count in the condition params. Both are read
 * as Integer.
 */
package com.talromex.experiment.promotion.engine.calculator.event;

import com.talromex.experiment.promotion.engine.ConditionCalcResult;
import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.condition.event.EventCondition;
import com.talromex.experiment.promotion.model.condition.event.PromotionEvent;

import lombok.NonNull;

import org.springframework.stereotype.Component;

@Component
public class SignInEventCaculator extends DefaultEventCaculatorExtention {
    @Override
    public boolean support(@NonNull String event) {
        return "MBR_SIGNIN".equals(event);
    }

    @Override
    public ConditionCalcResult calc(EventCondition condition, Context context) {
        ConditionCalcResult result = super.calc(condition, context);
        if (!result.isAccept()) {
            return result;
        }
        PromotionEvent event = context.getEvent();
        return signIn(event, condition);
    }

    private ConditionCalcResult signIn(PromotionEvent event, EventCondition condition) {
        boolean accept = true;

        Integer eventDays = (Integer) event.getParams();
        Integer conditionDays = (Integer) condition.getEvent().getParams();
        // Accepts when the event's day count reaches the condition's and is an exact multiple of
        // it. With a condition of 7, counts 7, 14 and 21 pass, while 6 and 10 are refused.
        accept = eventDays >= conditionDays && (eventDays % conditionDays == 0);

        return new ConditionCalcResult(accept, accept ? null : "连续签到时间不满足");
    }
}
