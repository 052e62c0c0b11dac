/*
 * Resolves conflicts by priority: it sorts the actions list, builds the conflict table from all
 * actions, keeps each action unless it conflicts with one already kept, then passes the same list
 * to the next filter. Higher-priority actions therefore win every conflict.
 */
package com.talromex.experiment.promotion.engine.conflict;

import com.talromex.experiment.promotion.engine.filter.ActionFilterChain;
import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.action.Action;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 根据优先级解除冲突的策略;
 * 
 */
@Component
public class ActionPriorityConflictResolver extends AbstractConflictResolveStrategy  implements ConflictResolveStrategy {
	private static final Logger log = LoggerFactory.getLogger(ActionPriorityConflictResolver.class);

	
	@Override
	public void doFilter(Context context, List<Action> actions, ActionFilterChain chain) {
		if (log.isDebugEnabled()) {
			try {
				log.debug("解决冲突前的促销结果: {}", mapper.writeValueAsString(actions));
			} catch (Exception e) {
			}
		}
		
		// 首先按照优先级排序;
		sortActionsByPriority(actions);
		
		// 解决冲突;
		Set<String> conflictTable = buildConflictTable(actions);
		removeConflicts(actions, conflictTable);
		
		if (log.isDebugEnabled()) {
			try {
				log.debug("解决冲突后的促销结果: {}", mapper.writeValueAsString(actions));
			} catch (Exception e) {
			}
		}
		chain.doFilter(context, actions);
	}
	
	/**
	 * 移除冲突的促销;
	 * @param actions
	 * @param conflictTable
	 */
	private void removeConflicts(List<Action> actions, Set<String> conflictTable) {
		// Greedy pass over the sorted list: with A(10) conflicting with B(5) and C(1) unrelated, A
		// and C are kept and B is dropped.
		List<Action> noConflicts = Lists.newArrayList();
		for (Action action : actions) {
			if (!isConflict(action, noConflicts, conflictTable)) {
				noConflicts.add(action);
			}
		}
		// Refills the caller's list in place, so later filters and the chain's caller see the
		// reduced list.
		actions.clear();
		actions.addAll(noConflicts);
	}
}
