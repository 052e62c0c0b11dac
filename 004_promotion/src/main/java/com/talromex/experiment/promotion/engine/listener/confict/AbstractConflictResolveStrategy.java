/*
 * Shared helpers for conflict strategies. One builds a set of "typeA_typeB" keys from the
 * conflicts each action declares. The other tests a candidate action against a list of actions
 * already kept. Subclasses supply the listener hooks and use mapper for JSON debug output.
 */
package com.talromex.experiment.promotion.engine.listener.confict;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.talromex.experiment.promotion.model.action.Action;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

public abstract class AbstractConflictResolveStrategy implements ConflictResolveStrategy {
    protected ObjectMapper mapper = new ObjectMapper();

    /**
     * Both key orders are checked, so a match is found whichever side declared the conflict. An
     * empty actions list yields false.
     */
    protected boolean isConflict(Action action, List<Action> actions, Set<String> conflictTable) {
        for (Action a : actions) {
            if (conflictTable.contains(a.getType() + "_" + action.getType())) {
                return true;
            }
            if (conflictTable.contains(action.getType() + "_" + a.getType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 构建冲突表。
     * 因为要考虑双向冲突，因此就增加两份 a_b, b_a
     *
     * @param actions
     * @return
     */
    protected Set<String> buildConflictTable(List<Action> actions) {
        Set<String> conflictTable = Sets.newHashSet();
        for (Action a : actions) {
            // getConflicts() is iterated directly, so it must return a non-null collection for
            // every action.
            for (String b : a.getConflicts()) {
                conflictTable.add(a.getType() + "_" + b);
                conflictTable.add(b + "_" + a.getType());
            }
        }
        return conflictTable;
    }
}
