/*
 * Drops actions whose usage limits are already reached. It checks a total cap, then a daily cap,
 * then, when the order's consumer has a uuid, a per-member cap and a per-member daily cap. Each
 * cap is compared with a count from the action result service. The given list is edited in place
 * and returned.
 */
package com.talromex.experiment.promotion.engine.impl;

import com.talromex.experiment.promotion.engine.ConstraintsResolve;
import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.action.Action;
import com.talromex.experiment.promotion.model.action.Constraints;
import com.talromex.experiment.promotion.service.PromotionActionResultService;
import com.talromex.experiment.promotion.service.bean.ActionResultFilter;
import com.talromex.experiment.promotion.service.bean.OrderBill;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConstraintsFilterImpl implements ConstraintsResolve {
	@Autowired
	private PromotionActionResultService actionResultService;
	
	@Override
	public List<Action> resolve(Context context, List<Action> actions) {
		// An explicit iterator lets it.remove() drop entries mid-loop, so the caller's list must
		// support removal.
		Iterator<Action> it = actions.iterator();
		while (it.hasNext()) {
			//判断每个动作的限制条件，达到上限则过滤掉。
			Action action = it.next();
			Constraints constraints = action.getConstraints();
			// Actions without constraints are always kept.
			if (constraints == null) {
				continue;
			}
			
			//针对全局
			if (constraints.getMaxTotalCount() != null && constraints.getMaxTotalCount() > 0) {
				Integer count = actionResultService.getActionCount(new ActionResultFilter().setActionId(action.getId()));
				// A null or non-positive cap means no limit, and reaching the cap is enough to
				// remove. For example, a cap of 3 with 3 recorded results drops the action.
				if (count >= constraints.getMaxTotalCount()) {
					//执行次数达到上限
					it.remove();
					// Skipping the remaining checks avoids further count queries once the action
					// is already removed.
					continue;
				}
			}
			if (constraints.getMaxDayCount() != null && constraints.getMaxDayCount() > 0) {
				// The date is today truncated to midnight, so the daily count covers results
				// recorded under the current calendar day.
				Integer count = actionResultService.getActionCount(
						new ActionResultFilter().setActionId(action.getId()).setTranDate(DateUtils.truncate(new Date(), Calendar.DATE)));
				if (count >= constraints.getMaxDayCount()) {
					//今日执行次数达到上限
					it.remove();
					continue;
				}
			}
			
			//针对会员
			OrderBill order = context.getOrder();
			// Without an identified consumer the member caps cannot be counted, so the action is
			// kept even if it has member limits.
			if (order == null || order.getConsumer() == null || order.getConsumer().getUuid() == null) {
				continue;
			}
			if (constraints.getMaxPerMember() != null && constraints.getMaxPerMember() > 0) {
				Integer count = actionResultService.getActionCount(
						new ActionResultFilter().setActionId(action.getId()).setMemberId(order.getConsumer().getUuid()));
				if (count >= constraints.getMaxPerMember()) {
					//会员执行次数达到上限
					it.remove();
					continue;
				}
			}
			if (constraints.getMaxPerMemberPerDay() != null && constraints.getMaxPerMemberPerDay() > 0) {
				Integer count = actionResultService.getActionCount(
						new ActionResultFilter().setActionId(action.getId()).setMemberId(order.getConsumer().getUuid())
						.setTranDate(DateUtils.truncate(new Date(), Calendar.DATE)));
				if (count >= constraints.getMaxPerMemberPerDay()) {
					//会员今日执行次数达到上限
					it.remove();
					continue;
				}
			}
		}
		// This is the caller's own list instance, now holding only the surviving actions.
		return actions;
	}

}
