/*
 * Drops actions whose usage limits are already reached, then hands the trimmed list to the next
 * filter. For each action with constraints it checks up to four limits in order (total, per day,
 * per member, per member per day), counting past results through PromotionResultService; the first
 * limit reached removes the action. Member limits need the order's consumer uuid.
 */
package com.talromex.experiment.promotion.engine.constraint;

import com.talromex.experiment.commons.util.JsonUtil;
import com.talromex.experiment.promotion.engine.filter.ActionFilterChain;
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
public class DefaultConstraintsResolver implements ConstraintsResolver  {
	private static final Logger log = LoggerFactory.getLogger(DefaultConstraintsResolver.class);

	@Autowired
	private PromotionResultService actionResultService;

	@Override
	public void doFilter(Context context, List<Action> actions, ActionFilterChain chain) {
		if (log.isDebugEnabled()) {
			try {
				log.debug("解决约束前的促销结果: {}", JsonUtil.toJson(actions));
			} catch (Exception e) {
			}
		}
		
		// The explicit iterator allows removing from the list while walking it.
		for (Iterator<Action> it = actions.iterator(); it.hasNext(); ) {
			Action action = it.next();
			Constraints constraints = action.getConstraints();
			// An action without constraints is always kept.
			if (constraints == null) {
				continue;
			}
			
			// maxTotalCount
			if (constraints.getMaxTotalCount() != null && constraints.getMaxTotalCount() > 0) {
				Integer count = actionResultService.getActionCount(new ActionResultFilter().setActionId(action.getId()));
				// Reaching the limit already blocks: maxTotalCount 3 with 3 recorded results
				// removes the action.
				if (count >= constraints.getMaxTotalCount()) {
					it.remove();
					continue;
				}
			}

			// maxDayCount
			if (constraints.getMaxDayCount() != null && constraints.getMaxDayCount() > 0) {
				// Counts only today's results, using the current time truncated to midnight as the
				// filter date.
				Integer count = actionResultService.getActionCount(new ActionResultFilter().setActionId(action.getId()).setTranDate(DateUtils.truncate(new Date(), Calendar.DAY_OF_MONTH)));
				if (count >= constraints.getMaxDayCount()) {
					it.remove();
					continue;
				}
			}
			
			
			OrderBill order = context.getOrder();
			// Without a consumer uuid the member limits cannot be counted, so the action is kept.
			if (order == null || order.getConsumer() == null || order.getConsumer().getUuid() == null) {
				continue;
			}

			// maxPerMember
			if (constraints.getMaxPerMember() != null && constraints.getMaxPerMember() > 0) {
				Integer count = actionResultService.getActionCount(new ActionResultFilter().setActionId(action.getId()).setMemberId(order.getConsumer().getUuid()));
				if (count >= constraints.getMaxPerMember()) {
					it.remove();
					continue;
				}
			}

			// maxPerMemberPerDay
			if (constraints.getMaxPerMemberPerDay() != null && constraints.getMaxPerMemberPerDay() > 0) {
				Integer count = actionResultService.getActionCount(new ActionResultFilter().setActionId(action.getId()).setMemberId(order.getConsumer().getUuid()).setTranDate(DateUtils.truncate(new Date(), Calendar.DAY_OF_MONTH)));
				if (count >= constraints.getMaxPerMemberPerDay()) {
					it.remove();
					continue;
				}
			}
		}
		
		if (log.isDebugEnabled()) {
			try {
				log.debug("解决约束后的促销结果: {}", JsonUtil.toJson(actions));
			} catch (Exception e) {
			}
		}
		// Passes the list on after all removals.
		chain.doFilter(context, actions);
	}

}
