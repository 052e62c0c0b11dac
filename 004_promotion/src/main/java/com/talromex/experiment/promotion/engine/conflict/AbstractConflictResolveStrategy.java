/*
 * Shared helpers for conflict filters: sort actions by descending priority, build a set of pair
 * keys from each action's declared conflicts, and test a candidate against the actions already
 * kept; ActionPriorityConflictResolver calls them in that order.
 */
package com.talromex.experiment.promotion.engine.conflict;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.talromex.experiment.promotion.model.action.AbstractAction;
import com.talromex.experiment.promotion.model.action.Action;
import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public abstract class AbstractConflictResolveStrategy implements ConflictResolveStrategy {
	protected ObjectMapper mapper = new ObjectMapper();



	/**
	 * 子类可以覆盖;
	 * @param actions
	 */
	protected void sortActionsByPriority(List<Action> actions) {
		Collections.sort(actions, new Comparator<Action>(){
			@Override
			public int compare(Action o1, Action o2) {
				// Higher priority sorts first, and a null priority counts as DEFAULT_PRIORITY;
				// priorities 3 and 8 give 8 - 3 = 5, so the 8 comes first, and ties keep input
				// order because Collections.sort is stable.
				return Objects.requireNonNullElse(o2.getPriority(), AbstractAction.DEFAULT_PRIORITY)
						- Objects.requireNonNullElse(o1.getPriority(), AbstractAction.DEFAULT_PRIORITY);
			}
		});
	}



	/**
	 * 子类可以覆盖;
	 * @param action 要测试的促销
	 * @param noConflictActions 不冲突的促销列表
	 * @param conflictTable 冲突列表
	 * @return
	 */
	protected boolean isConflict(Action action, List<Action> noConflictActions, Set<String> conflictTable) {
		// An empty kept list returns false, so the first action in the list is always kept.
		for (Action a : noConflictActions) {
			if (conflictTable.contains(a.getType() + "_" + action.getType())
					|| conflictTable.contains(action.getType() + "_" + a.getType())) {
					return true;
			}
		}

		return false;
	}



	/**
	 * 子类可以覆盖;
	 * @param actions
	 * @return
	 */
	protected Set<String> buildConflictTable(List<Action> actions) {
		Set<String> conflictTable = Sets.newHashSet();
		for (Action a : actions) {
			for (String b : a.getConflicts()) {
				// Keys are stored in both orders, so type A declaring B yields "A_B" and "B_A",
				// and either action's declaration blocks the pair.
				conflictTable.add(a.getType() + "_" + b);
				conflictTable.add(b + "_" + a.getType());
			}
		}
		return conflictTable;
	}


}
