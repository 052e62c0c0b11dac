/*
 * Conflict filter that makes no change: it hands the actions list untouched to the next filter in
 * the chain.
 */
package com.talromex.experiment.promotion.engine.conflict;

import com.talromex.experiment.promotion.engine.filter.ActionFilterChain;
import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.action.Action;

import java.util.List;

import org.springframework.stereotype.Component;

/** 
 * 最大化用户优惠;
 *
 */
@Component
public class MaxUserBenefitsConflictResolver extends AbstractConflictResolveStrategy  implements ConflictResolveStrategy {
	/*
	 * TODO: 暂时bypass;
	 */
	@Override
	public void doFilter(Context context, List<Action> actions, ActionFilterChain chain) {
		chain.doFilter(context, actions);
	}
}
