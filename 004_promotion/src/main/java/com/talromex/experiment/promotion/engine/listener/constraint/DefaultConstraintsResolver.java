/*
 * Removes actions from the context's list once their usage limits are reached, counting past
 * results through PromotionResultService. For each action that has constraints, it checks in order
 * the total limit, the daily limit, and then, only when the order has a consumer uuid, the
 * per-member and per-member-per-day limits. The action is removed at the first limit it hits. The
 * method always returns true, so the listeners after it still run.
 */
package com.talromex.experiment.promotion.engine.listener.constraint;

import com.talromex.experiment.commons.util.JsonUtil;
import com.talromex.experiment.promotion.bill.bean.PromotionBill;
import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.action.Action;
import com.talromex.experiment.promotion.model.action.Constraints;
import com.talromex.experiment.promotion.service.PromotionResultService;
import com.talromex.experiment.promotion.service.bean.ActionResultFilter;
import com.talromex.experiment.promotion.service.bean.OrderBill;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DefaultConstraintsResolver implements ConstraintsResolver {
    private static final Logger log = LoggerFactory.getLogger(DefaultConstraintsResolver.class);
    @Autowired
    private PromotionResultService actionResultService;

    @Override
    public boolean afterProcessed(Context context, PromotionBill[] promotionBills) {
        List<Action> actions = context.getActions();
        if (log.isDebugEnabled()) {
            try {
                log.debug("解决约束前的促销结果: {}", JsonUtil.toJson(actions));
            } catch (Exception e) {
            }
        }

        // An explicit Iterator is used so actions can be removed from the context's own list while
        // looping over it.
        Iterator<Action> it = actions.iterator();
        while (it.hasNext()) {
            Action action = it.next();
            Constraints constraints = action.getConstraints();
            if (constraints == null) {
                continue;
            }
            //限制总次数
            if (constraints.getMaxTotalCount() != null && constraints.getMaxTotalCount() > 0) {
                Integer count = actionResultService.getActionCount(new ActionResultFilter().setActionId(action.getId()));
                if (count >= constraints.getMaxTotalCount()) {
                    it.remove();
                    continue;
                }
            }

            //限制每天次数
            if (constraints.getMaxDayCount() != null && constraints.getMaxDayCount() > 0) {
                // Passes today's date with the time set to midnight in the JVM default time zone,
                // so all calls made on the same calendar day use the same tranDate.
                Integer count = actionResultService.getActionCount(new ActionResultFilter().setActionId(action.getId()).setTranDate(DateUtils.truncate(new Date(), Calendar.DATE)));
                if (count >= constraints.getMaxDayCount()) {
                    it.remove();
                    continue;
                }
            }

            OrderBill order = context.getOrder();
            // The member limits need a consumer uuid. Without one, an action that has passed the
            // global checks is kept, and both per-member checks are skipped.
            if (order == null || order.getConsumer() == null || order.getConsumer().getUuid() == null) {
                continue;
            }

            //限制每人最多需要该促销
            if (constraints.getMaxPerMember() != null && constraints.getMaxPerMember() > 0) {
                // The same rule as the global limits, except that the count is restricted to this
                // consumer's uuid.
                Integer count = actionResultService.getActionCount(new ActionResultFilter().setActionId(action.getId()).setMemberId(order.getConsumer().getUuid()));
                if (count >= constraints.getMaxPerMember()) {
                    it.remove();
                    continue;
                }
            }

            //限制每人每天最多需要该促销
            if (constraints.getMaxPerMemberPerDay() != null && constraints.getMaxPerMemberPerDay() > 0) {
                // This check combines the member filter with today's truncated date. It is the
                // last check in the loop body, so no continue follows the removal.
                Integer count = actionResultService.getActionCount(new ActionResultFilter().setActionId(action.getId()).setMemberId(order.getConsumer().getUuid()).setTranDate(DateUtils.truncate(new Date(), Calendar.DATE)));
                if (count >= constraints.getMaxPerMemberPerDay()) {
                    it.remove();
                }
            }
        }

        if (log.isDebugEnabled()) {
            try {
                log.debug("解决约束后的促销结果: {}", JsonUtil.toJson(actions));
            } catch (Exception e) {
            }
        }

        return true;
    }
}
