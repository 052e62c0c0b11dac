/*
 * Shared helpers for conflict strategies: a Jackson mapper, an in-place priority sort, and a table
 * of conflicting type pairs. Subclasses build the table once from all candidates, then test each
 * candidate against the actions already kept.
 */
package com.talromex.experiment.promotion.engine.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.talromex.experiment.promotion.engine.ConflictResolveStrategy;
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
     * Reorders the caller's list with the highest priority first, counting a null priority as
     * DEFAULT_PRIORITY; priorities 5 and 2 give 2 - 5 = -3, so 5 leads. Ties keep their input
     * order.
     */
    protected void sortActionsByPriority(List<Action> actions) {
        Collections.sort(actions, new Comparator<Action>() {
            @Override
            public int compare(Action o1, Action o2) {
                return Objects.requireNonNullElse(o2.getPriority(), AbstractAction.DEFAULT_PRIORITY)
                        - Objects.requireNonNullElse(o1.getPriority(), AbstractAction.DEFAULT_PRIORITY);
            }
        });
    }

    /**
     * Returns true if any listed action forms a table pair with the given one; an empty list gives
     * false.
     */
    protected boolean isConflict(Action action, List<Action> actions, Set<String> conflictTable) {
        for (Action a : actions) {
            if (conflictTable.contains(a.getType() + "_" + action.getType())
                    || conflictTable.contains(action.getType() + "_" + a.getType())) {
                return true;
            }
        }

        return false;
    }

    // Keys are "typeA_typeB", stored in both directions.
    protected Set<String> buildConflictTable(List<Action> actions) {
        Set<String> conflictTable = Sets.newHashSet();
        for (Action a : actions) {
            // A declared conflict counts both ways, so if "A" lists "B", "B" is blocked even when
            // it declares nothing.
            for (String b : a.getConflicts()) {
                conflictTable.add(a.getType() + "_" + b);
                conflictTable.add(b + "_" + a.getType());
            }
        }

        return conflictTable;
    }
}
